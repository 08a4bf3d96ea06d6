import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * Loads the game's art: each image or sheet is the PNG resource named by its id.
 */
public class ImageLoader {

    public static Image getImage(int id) {
	try {
	    return Image.createImage("/" + id + ".png");
	} catch (IOException e) {
	    throw new RuntimeException("no image " + id);
	}
    }
}
