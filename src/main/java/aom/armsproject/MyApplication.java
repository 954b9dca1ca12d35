/*
 * Application subclass with no behaviour beyond android.app.Application.
 */
package aom.armsproject;

import android.app.Application;

public class MyApplication extends Application {}
