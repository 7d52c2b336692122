/*
 * Drives one benchmark session on a MIDP display: buildScreens prepares the forms and starts a
 * worker thread whose run executes the configured benchmarks through BenchmarkRunner, then formats
 * scores, outputs and system properties onto the completed form. The UI thread reaches the worker
 * only through commandAction: Cancel sets the volatile cancelled flag that isCancelled exposes,
 * and OK sets proceed and notifies the monitor that awaitOk waits on. buildScreens must run first,
 * since every form, command and item used later is created there.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public final class BenchmarkScreen implements Runnable, CommandListener
{
    private StringItem statusItem, cancelItem, resultItem;
    private StringItem doneItem;
    private Command okCommand;
    private Command cancelCommand, exitCommand;
    private Form runningForm, completedForm, cancelForm;
    private Form doneForm;
    /**
     * Set by OK under this object's monitor and cleared by awaitOk, so a press that arrives before
     * awaitOk starts waiting is not lost.
     */
    private boolean proceed;
    private Alert abortAlert;

    /**
     * Volatile because the UI thread writes it in commandAction while the benchmark thread reads
     * it; run resets it to false at the start of each run.
     */
    public volatile boolean cancelled;

    private BenchmarkConfig config;

    private MIDlet midlet;
    private CommandListener listener;
    private Command returnCommand;
    private Displayable returnScreen;

    public BenchmarkScreen(BenchmarkConfig config, MIDlet midlet)
    {
        this.config = config;
        this.midlet = midlet;
    }

    /**
     * Stores where Exit should hand control back, builds the forms and the abort alert, then
     * starts the run at once.
     */
    public final void buildScreens(CommandListener listener, Command returnCommand, Displayable returnScreen)
    {
        this.listener = listener;
        this.returnCommand = returnCommand;
        this.returnScreen = returnScreen;

        statusItem = new StringItem(null, null);
        cancelItem = new StringItem(null, "Cancelling benchmark - please wait");
        resultItem = new StringItem(null, null);
        doneItem = new StringItem(null, "Run done, press ok to do next run");
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);

        Image img = null;
        // If the image cannot be loaded, the whole VM exits with status -1 instead of continuing
        // without the logo.
        try {
            img = Image.createImage("/org/callavel/grinderbench/eembcsm.png");
        } catch (IOException ioe) {
            System.exit(-1);
        } catch (NullPointerException npe) {
            System.exit(-1);
        }

        ImageItem imgLabel = new ImageItem(null, img, ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_AFTER, "CALLAVEL Service Mark");
        StringItem nameLabel = new StringItem(null, BenchmarkInfo.benchmarkName + "\n");
        StringItem copyrightLabel = new StringItem(null, BenchmarkInfo.copyrightNotice + "\n");
        // Replaces the item created above; this one, carrying the config name, is the one placed
        // on runningForm.
        statusItem = new StringItem(null,
            config.name + " benchmark running.  Don't touch keys.\n");

        runningForm = new Form("Benchmark Running",
            new Item[] { imgLabel, statusItem, nameLabel, copyrightLabel });
        runningForm.addCommand(cancelCommand);
        runningForm.setCommandListener(this);

        // A fresh set of items is made for completedForm because an LCDUI Item may belong to only
        // one Form at a time.
        imgLabel = new ImageItem(null, img, ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_AFTER, "CALLAVEL Service Mark");
        nameLabel = new StringItem(null, BenchmarkInfo.benchmarkName + "\n");
        copyrightLabel = new StringItem(null, BenchmarkInfo.copyrightNotice + "\n");

        completedForm = new Form("Completed",
            new Item[] { imgLabel, resultItem, nameLabel, copyrightLabel });
        completedForm.addCommand(exitCommand);
        completedForm.setCommandListener(this);

        cancelForm = new Form(null, new Item[] { cancelItem });
        doneForm = new Form(null, new Item[] { doneItem });
        doneForm.addCommand(okCommand);
        doneForm.setCommandListener(this);

        abortAlert = new Alert(null, "Benchmark run aborted", null, AlertType.INFO);
        // FOREVER keeps the alert up until the user dismisses it, after which the screen passed
        // alongside it in setCurrent is shown.
        abortAlert.setTimeout(Alert.FOREVER);

        startRun();
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    // Shows the "run done" screen and blocks until the user presses OK.
    public final void awaitOk()
    {
        Display.getDisplay(midlet).setCurrent(doneForm);
        synchronized (this) {
            // The loop re-checks proceed after every wake-up and only prints exceptions from wait,
            // so the method returns only once OK has set proceed.
            while (!proceed) {
                try
                {
                    this.wait();
                }
                catch (Exception ie)
                {
                    System.out.println(ie.toString());
                }
            }
            // Cleared so that the next call blocks again until a new OK press.
            proceed = false;
        }
    }

    private void startRun()
    {
        Display.getDisplay(midlet).setCurrent(runningForm);
        Thread t = new Thread(this);
        t.start();
    }

    public final void run()
    {
        cancelled = false;

        BenchmarkRunner runner = new BenchmarkRunner(config, true);
        runner.timeLimit = 55000;
        runner.repeatCount = 1;
        RunResult[] results = runner.runAll(this);

        // On cancel no scores are shown: the alert appears first, and completedForm, holding only
        // the aborted marker, follows its dismissal.
        if (cancelled) {
            Display.getDisplay(midlet).setCurrent(abortAlert, completedForm);
            resultItem.setText("\n**aborted**");
            return;
        }

        String note = "";
        for (int i = 0; i < runner.benchmarkCount(); i++) {
            for (int j = 0; j < runner.repeatCount; j++) {
                // The result for benchmark i, repeat j sits at i * repeatCount + j; with
                // repeatCount 1, benchmark 2 is at index 2. A failed entry adds its error text,
                // and the break skips that benchmark's remaining repeats.
                if (results[i * runner.repeatCount + j].isFailed()) {
                    note += results[i * runner.repeatCount + j].error.toString();
                    break;
                } else {
                    long score = results[i * runner.repeatCount + j].score(config.scale);
                    // The first repeat is labelled ": " and later ones " -warm: "; the score is
                    // RunResult.score scaled by config.scale.
                    note += (runner.benchmarkName(i) + (j == 0 ? ": " : " -warm: ") + score + "\n");
                    int[] outputs = results[i * runner.repeatCount + j].outputs;
                    if (outputs != null) {
                        for (int k = 0; k < outputs.length; k++) {
                            note += outputs[k] + ", ";
                        }
                        note += "\n";
                    }
                }
            }
        }

        String sysinfo = "\n-System Info-\n";
        sysinfo += "configuration: " + System.getProperty("microedition.configuration");
        sysinfo += "\nprofiles: ";
        sysinfo += System.getProperty("microedition.profiles");
        sysinfo += "\nplatform: ";
        sysinfo += System.getProperty("microedition.platform");

        resultItem.setText(note + BenchmarkInfo.scoreNote + sysinfo);
        Display.getDisplay(midlet).setCurrent(completedForm);
    }

    public final void commandAction(Command cmd, Displayable disp)
    {
        // Exit clears the current screen and forwards the stored return command and screen to the
        // outer listener, handing control back to it.
        if (cmd == exitCommand) {
            Display.getDisplay(midlet).setCurrent(null);
            listener.commandAction(returnCommand, returnScreen);
        }
        else if (cmd == cancelCommand) {
            // Cancel only shows the waiting form and raises the flag; the worker checks the flag
            // once runAll returns.
            Display.getDisplay(midlet).setCurrent(cancelForm);
            cancelled = true;
        }
        else if (cmd == okCommand) {
            // OK puts the running form back and wakes a thread blocked in awaitOk; notify wakes at
            // most one waiter.
            Display.getDisplay(midlet).setCurrent(runningForm);
            synchronized (this) {
                proceed = true;
                this.notify();
            }
        }
    }
}
