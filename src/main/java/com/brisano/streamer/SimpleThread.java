/*
 * Starts itself on construction, then builds and initializes a new Velocity engine and prints the
 * given number; the engine is discarded afterwards.
 */
package com.brisano.streamer;

import org.apache.velocity.app.VelocityEngine;

public class SimpleThread extends Thread {
    private int countDown = 0;

    public SimpleThread(int value) {
        countDown = value;
        // Because start is called here, callers must not call start again, or Thread throws
        // IllegalThreadStateException.
        start();
    }

    public void intializevelocity() {

        try {
            VelocityEngine velocityEngine = new VelocityEngine();
            velocityEngine.init();
            System.out.println("velocity intialized--------" + countDown);
        } catch (Exception ex) {
            System.out.println("Exception ===" + ex);
        }

    }


    public void run() {

        intializevelocity();
    }
}
