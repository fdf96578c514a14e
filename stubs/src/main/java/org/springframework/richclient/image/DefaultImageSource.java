// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Images named in properties files on the class path (key = resource path of the image). A key
 * without image gives a blank 16x16 image and a warning, so screens still open.
 */
public class DefaultImageSource implements ImageSource {
    private static final Log logger = LogFactory.getLog(DefaultImageSource.class);

    private final Properties paths = new Properties();
    private final Map<String, Image> cache = new HashMap<String, Image>();

    public DefaultImageSource() {
    }

    public DefaultImageSource(String[] basenames) {
        setBasenames(basenames);
    }

    /** Class path resources of properties files mapping image keys to image paths. */
    public void setBasenames(String[] basenames) {
        for (String basename : basenames) {
            InputStream in = getClass().getClassLoader().getResourceAsStream(strip(basename));
            if (in == null) {
                throw new IllegalArgumentException("No image properties at " + basename);
            }
            try {
                try {
                    paths.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read " + basename, e);
            }
        }
    }

    private static String strip(String path) {
        String p = path.startsWith("classpath:") ? path.substring("classpath:".length()) : path;
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private synchronized Image load(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        Image image = null;
        String path = paths.getProperty(key);
        if (path != null) {
            URL url = getClass().getClassLoader().getResource(strip(path.trim()));
            if (url != null) {
                try {
                    image = ImageIO.read(url);
                } catch (IOException e) {
                    logger.warn("Cannot read image " + path, e);
                }
            } else {
                logger.warn("No image at " + path + " for key " + key);
            }
        }
        cache.put(key, image);
        return image;
    }

    public Image getImage(String key) {
        Image image = load(key);
        if (image == null) {
            logger.warn("No image for key " + key);
            return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        }
        return image;
    }

    public Icon getIcon(String key) {
        Image image = load(key);
        return image == null ? null : new ImageIcon(image);
    }
}
