package sama.framework.app;

import java.io.InputStream;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: MicroEmulator's device, fonts and an in-memory record store in a plain JVM, a
 * running reader MIDlet (through which resources and images load) and the program's canvas, so
 * screens can be built and drawn without a window.
 */
public final class Headless {

	/** The MIDlet that runs in the test. */
	public static Application app;

	private static boolean deviceReady = false;

	/** A fresh canvas and an empty record store; the device is set up once. */
	public static void start() throws Exception {
		// The device is set once per JVM; every start still gets a new record store, MIDlet and
		// canvas.
		if (!deviceReady) {
			EmulatorContext context = new EmulatorContext() {
				private final DeviceDisplay display = new J2SEDeviceDisplay(this);
				private final InputMethod input = new J2SEInputMethod();
				private final FontManager fonts = new J2SEFontManager();

				public DisplayComponent getDisplayComponent() {
					// No display component: nothing is shown in a window.
					return null;
				}

				public InputMethod getDeviceInputMethod() {
					return input;
				}

				public DeviceDisplay getDeviceDisplay() {
					return display;
				}

				public FontManager getDeviceFontManager() {
					return fonts;
				}

				public InputStream getResourceAsStream(String name) {
					// Resources come from the test class path.
					return Headless.class.getResourceAsStream(name);
				}

				public boolean platformRequest(String url) {
					return false;
				}
			};
			DeviceFactory.setDevice(DeviceImpl.create(context, Headless.class.getClassLoader(),
					DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
			deviceReady = true;
		}
		// Records from an earlier start are not in this store.
		final MemoryRecordStoreManager records = new MemoryRecordStoreManager();
		MicroEmulator emulator = new MicroEmulator() {
			public RecordStoreManager getRecordStoreManager() {
				return records;
			}

			public Launcher getLauncher() {
				return null;
			}

			public String getAppProperty(String key) {
				return null;
			}

			public InputStream getResourceAsStream(String name) {
				return Headless.class.getResourceAsStream(name);
			}

			// Does nothing; hasQuit reads Application.running instead.
			public void notifyDestroyed(MIDletContext context) {
			}

			public void destroyMIDletContext(MIDletContext context) {
			}

			public int checkPermission(String permission) {
				// 1 allows every permission, so no check stops a test.
				return 1;
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		records.init(emulator);
		// The bridge holds this emulator before the MIDlet and canvas are made.
		MIDletBridge.setMicroEmulator(emulator);
		app = new app.MafatihApp();
		// Set by hand; once it is null again, hasQuit is true.
		Application.running = app;
		new AppCanvas();
	}

	/** True once the running MIDlet has ended. */
	public static boolean hasQuit() {
		return Application.running == null;
	}

	/** The portlet the canvas shows now. */
	public static Portlet shown() {
		// The current portlet of the static navigator.
		return Portlet.navigator.current;
	}
}
