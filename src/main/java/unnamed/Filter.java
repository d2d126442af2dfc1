package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of a Describe request: a name and the values it matches.
 */
public final class Filter {

	public String name;
	public List<String> values;

	public Filter(String name, List<String> values) {
		this.name = name;
		this.values = values;
	}

	public final List<String> getValues() {
		if (values == null) {
			values = new ArrayList<String>();
		}
		return values;
	}
}
