/*
 * Supplies the application's first portlet, a new StartScreen built with null.
 */
package about.samatoos;

import sama.framework.app.Application;
import sama.framework.app.Portlet;

public class AB extends Application {

	public Portlet getPortlet() {
		return new StartScreen(null);
	}
}
