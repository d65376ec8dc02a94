/*
 * Keeps a device id on a shared static instance and derives names from it: ids ending in AT are
 * variant AT, other ids TE; ids starting TK110 are model TK-110, with unknown for a null id or,
 * for model, any other id.
 */
package one.digitex.conus.model;

public class Device {
	public static final Device current = new Device();

	public static Device current() {
		return current;
	}

	private String id;

	public String getVariant() {
		String variant = "unknown";
		if (id != null) {
			if (id.endsWith("AT")) {
				variant = "AT";
			} else {
				variant = "TE";
			}
		}
		return variant;
	}

	public String getModel() {
		String model = "unknown";
		if (id != null) {
			if (id.startsWith("TK110")) {
				model = "TK-110";
			}
		}
		return model;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
