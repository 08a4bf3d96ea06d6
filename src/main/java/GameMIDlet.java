/*
 * Shows a difficulty list as the first screen. Picking an entry stores its index, builds a
 * GameScreen, shows it and runs it on its own thread. Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The start: a list of the three difficulties; choosing one starts a new game.
 */
public class GameMIDlet extends MIDlet implements CommandListener {

    public final List list = new List("Road Shooter", List.IMPLICIT, new String[] {"Easy", "Normal", "Hard"}, null);
    final Command exit = new Command("Exit", Command.EXIT, 1);

    public GameMIDlet() {
	list.addCommand(exit);
	list.setCommandListener(this);
    }

    protected void startApp() {
	Display.getDisplay(this).setCurrent(list);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
	// Any command other than Exit, including the list's implicit select, falls through and starts
	// a game.
	if (c == exit) {
	    notifyDestroyed();
	    return;
	}
	// The index is 0, 1 or 2 for Easy, Normal or Hard, and it is stored before the screen is
	// built.
	GameScreen.difficulty = list.getSelectedIndex();
	GameScreen screen = new GameScreen(this);
	Display.getDisplay(this).setCurrent(screen);
	new Thread(screen).start();
    }
}
