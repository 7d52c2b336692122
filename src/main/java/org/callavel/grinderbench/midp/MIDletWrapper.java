/*
 * Base MIDlet for the benchmark apps: each subclass returns its BenchmarkConfig array, and
 * startApp builds a BenchmarkScreen from the first entry. As CommandListener it acts only on its
 * own exit command.
 */
package org.callavel.grinderbench.midp;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.BenchmarkConfig;
import unnamed.BenchmarkScreen;

public abstract class MIDletWrapper extends MIDlet implements CommandListener {
    /**
     * commandAction compares by reference, so only this instance counts as exit.
     */
    private final Command exitCommand = new Command("exit", Command.EXIT, 1);

    public MIDletWrapper() {
    }

    public void startApp() {
        BenchmarkConfig[] benchmarks = getBenchmarks();

        // getBenchmarks must return at least one entry; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        BenchmarkScreen screen = new BenchmarkScreen(benchmarks[0], this);
        screen.buildScreens(this, exitCommand, null);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public abstract BenchmarkConfig[] getBenchmarks();

    public void commandAction(Command command, Displayable displayable) {
        if(command == exitCommand) {
            Display.getDisplay(this).setCurrent(null);
            // notifyDestroyed does not make the platform call destroyApp, so it is called here
            // first.
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
