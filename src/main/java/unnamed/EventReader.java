package unnamed;

import java.util.Stack;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads a service's XML reply event by event and keeps the path of the
 * elements open at the current event.
 */
public final class EventReader {

	/**
	 * Local names of the open elements, outermost first.
	 */
	public final Stack<String> path = new Stack<String>();

	private final XMLEventReader events;

	public EventReader(XMLEventReader events) {
		this.events = events;
	}

	/**
	 * Every event has to be read through here or through readText, so that path stays in step with
	 * the document. A start element pushes its local name and an end element pops one.
	 */
	public final XMLEvent nextEvent() throws XMLStreamException {
		XMLEvent event = events.nextEvent();
		if (event.isStartElement()) {
			path.push(event.asStartElement().getName().getLocalPart());
		} else if (event.isEndElement()) {
			path.pop();
		}
		return event;
	}

	/**
	 * True while no element is open yet: a result read from here lies nested
	 * one level deeper, in the reply's wrapper element.
	 */
	public final boolean isStartOfDocument() {
		return path.isEmpty();
	}

	/**
	 * True when the open elements end with the names of expr ("a/b") and the
	 * first of those is at the given depth.
	 */
	public final boolean matchesPath(String expr, int depth) {
		// Depth counts from 1. For example, with path [A, B, C], expr "B/C" and depth 2, the size
		// must be 2 + 2 - 1 = 3. Then B is compared with path[1] and C with path[2].
		String[] names = expr.split("/");
		if (path.size() != depth + names.length - 1) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			if (!names[i].equals(path.get(depth - 1 + i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Text of the element just opened; its end is read too.
	 */
	public final String readText() throws XMLStreamException {
		// Call this only right after a start element whose content is text alone. getElementText
		// consumes the matching end element, which never reaches nextEvent, so the name is popped
		// here.
		String text = events.getElementText();
		path.pop();
		return text;
	}
}
