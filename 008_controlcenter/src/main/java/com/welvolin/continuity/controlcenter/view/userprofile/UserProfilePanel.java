package com.welvolin.continuity.controlcenter.view.userprofile;

import com.welvolin.continuity.common.geolocate.Location;
import com.welvolin.continuity.common.util.StreamUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.springframework.richclient.util.Assert;

/**
 * Represents the user profile display as a panel.
 */
public class UserProfilePanel extends JPanel {
	
	public UserProfilePanel(UserProfileModel userProfileModel) {
		Assert.notNull(userProfileModel,
				"The user profile model must be specified.");

		// Properties sit in row 2 at preferred height, and the map in row 4 takes the remaining
		// height. The column has 4dlu margins.
		FormLayout formLayout = new FormLayout("4dlu, fill:min:grow, 4dlu",
				"4dlu, pref, 4dlu, fill:min:grow, 4dlu");
		this.setLayout(formLayout);
		CellConstraints cc = new CellConstraints();	
		this.add(createPropertiesPanel(userProfileModel), cc.xy(2, 2));
		this.add(createMapPanel(userProfileModel), cc.xy(2, 4));

	}

	/**
	 * Creates the 'properties' panel.
	 * 
	 * @return The properties panel.
	 */

	private JPanel createPropertiesPanel(UserProfileModel userProfileModel) {

		JPanel panel = new JPanel();
		panel.setLayout(new FormLayout("pref, 4dlu, pref", "pref"));

		// Last Seen
		JLabel lblLastSeen = new JLabel(wrapBold(ViewUtil
				.getMessage("userProperties.lastseen")));
		lblLastSeen.setIcon(new ImageIcon(ViewUtil
				.getImage("userProfile.lastSeen.icon")));
		panel.add(lblLastSeen, "1, 1");
		JLabel lblValLastSeen = new JLabel(wrapBold(userProfileModel
				.getLastSeen()));
		panel.add(lblValLastSeen, "3, 1");

		return panel;
	}

	/**
	 * Wrap the given string in bold.
	 * 
	 * @param value
	 *            the text to wrap.
	 * 
	 * @return The string in bold, or an empty string if the value is blank.
	 */
	private String wrapBold(String value) {
		// A blank value, such as a missing last-seen date, gives an empty label instead of empty
		// bold tags.
		if (StringUtils.isBlank(value)) {
			return "";
		}
		return String.format("<html><b>%s</b></html>", value);
	}

	/**
	 * Creates the map panel.
	 * 
	 * @return The map panel.
	 */
	private JFXPanel createMapPanel(final UserProfileModel userProfileModel) {

		// Creating the JFXPanel starts the JavaFX toolkit. It must come before Platform.runLater,
		// which fails if the toolkit is not running.
		final JFXPanel jfxPanel = new JFXPanel();

		// Without this, JavaFX shuts down when its last window closes, and later map panels could
		// not start it again.
		Platform.setImplicitExit(false);
		
		// WebView and Scene must be created on the JavaFX thread. The panel is returned empty and
		// gets its scene when this runs.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView();
				WebEngine engine = webView.getEngine();
				String content = getTemplate(userProfileModel.getLocation());
		        engine.loadContent(content);
		        
			    BorderPane borderPane = new BorderPane();
			    borderPane.setCenter(webView);
			    Stage stage = new Stage();
		        stage.setTitle( "Location" );
			    Scene scene = new Scene(borderPane);
			    Color color = Color.web("#666970");
			    scene.setFill(color);
			    stage.setScene(scene);
			    jfxPanel.setScene(scene);
			}
		});

		return jfxPanel;
	}

	/**
	 * Get the template contents for the map display.
	 * 
	 * @param location
	 *            The location information for the map display.
	 * 
	 * @return The template contents with the proper location details.
	 */
	private String getTemplate(Location location) {

		// load the template
		String content = StreamUtil.readFully(
				this.getClass().getResourceAsStream("map.html"), "UTF-8");

		// build the coordinates
		String coordinates = String.format("%s, %s", location.getLatitude(),
				location.getLongitude());

		// replace the token with the actual coordinates
		content = content.replaceAll("@coordinates@", coordinates);

		// Every @coordinates@ in map.html, which is loaded relative to this class's package, now
		// reads "latitude, longitude", for example "-33.9, 18.4". replaceAll is regex-based, but
		// neither the token nor plain numbers contain special characters.
		return content;
	}

}
