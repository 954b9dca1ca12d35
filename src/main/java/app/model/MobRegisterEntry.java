package app.model;

public class MobRegisterEntry {
    public String errorNo;
    public String trailNo;
}
