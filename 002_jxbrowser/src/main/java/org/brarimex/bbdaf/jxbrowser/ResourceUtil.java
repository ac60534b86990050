/*
 * Loads JavaFX images from streams through a shared singleton. A null stream, or an image whose
 * error flag is set after loading, raises a RuntimeException. Once a load has been attempted, the
 * stream is closed whether or not it succeeded, and a failure to close is only logged.
 */
package org.brarimex.bbdaf.jxbrowser;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceUtil {

	private static final ResourceUtil instance = new ResourceUtil();
	private static final Log LOG = LogFactory.getLog(ResourceUtil.class);

	public static final ResourceUtil getInstance() {
		return instance;
	}

	public Image loadValidImage(InputStream imageStream){
		Image icon;
		if (imageStream == null) {
			throw new RuntimeException("Null image stream");
		}
		try {

			// The stream constructor loads synchronously, so the error flag checked next already
			// holds the final result.
			icon = new Image(imageStream);

			if (icon.errorProperty().getValue()) {
				throw new RuntimeException(icon.getException());
			}

		}finally {
			try {
				imageStream.close();
			} catch (IOException e) {
				LOG.error(e,e);
			}
		}
		return icon;
	}

}
