package app.anr;

/** A main Looper that did not answer in time, as the watchdog hands it to its listener. */
public class AnrReport {
}
