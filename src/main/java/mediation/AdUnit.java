package mediation;

/** One ad unit the mediator keeps running. */
public interface AdUnit {
    void resume();
}
