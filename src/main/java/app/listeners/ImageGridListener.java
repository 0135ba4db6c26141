package app.listeners;

/**
 * Marks the screen an image grid belongs to (the submission post screen takes its long presses).
 */
public interface ImageGridListener {
}
