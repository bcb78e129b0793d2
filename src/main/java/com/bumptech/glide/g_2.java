package com.bumptech.glide;

/**
 * The app's merged Runnable lambdas (R8 put them under this package name): each id is the body of
 * one lambda, run for its owner.
 */
public final class g_2 implements Runnable {
    public final Object owner;
    public final int id;

    public g_2(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 14: {
                // SpeechRecognizer.startRecognition, 50 ms later: start the thread it created, unless
                // finishRecognition already dropped it or it was started.
                Thread thread = ((app.pro.SpeechRecognizer) this.owner).recognitionThread;
                if (thread != null && thread.getState() == Thread.State.NEW)
                    thread.start();
                break;
            }
            default:
                break;
        }
    }
}
