/*
 * Plain text-field holder for one flight's movement record. It holds the flight's identity and
 * date; the chocks-off, airborne, touchdown and chocks-on times; the delay and block time; the
 * sync status; and the spinner, radio and text selections, all stored as strings.
 */
package app.model;

public class MovementDetail {
    public String flightId;
    public String flightDate;
    public String flightNo;
    public String chocksOff;
    public String airborne;
    public String touchdown;
    public String chocksOn;
    public String departureDelay;
    public String serverFlagStatus;
    public String actualBlock;
    public String psrImage;
    public String spinnerTakeOff;
    public String spinnerTouchDown;
    public String spinnerInstrumentLetDown;
    public String spinnerReliefPilot;
    public String spinnerTnGo;
    public String spinnerInstrumentLetDownProc;
    public String etTnGo;
    public String radioTakeOff;
    public String radioTouchDown;
    public String syncOnOff;
}
