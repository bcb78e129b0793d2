package app.practice.ui;

/**
 * The screen that owns the word tiles and their containers (ListeningPracticeActivity). Callers
 * cast it to that screen before calling it.
 */
public interface PracticeHost {
}
