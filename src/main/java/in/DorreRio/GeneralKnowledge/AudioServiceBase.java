/*
 * A holder for the PlayerState enum, with no members of its own.
 */
package in.DorreRio.GeneralKnowledge;

/**
 * The states the audio player broadcasts. The audio service itself is not part of this app.
 */
public abstract class AudioServiceBase {
    public enum PlayerState {
        Preparing, Stopped, Playing, Paused
    }
}
