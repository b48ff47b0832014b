import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

// Class that represents a clickable area of the image.
public class Area implements Serializable {
	    Area(Rectangle r, String l) {
			bounds = r;
			label = l;
		}

    Rectangle bounds;
		String label;
		/**
		 * Copies the array into a Vector in the same order, so vector index i holds areas[i].
		 */
		static Vector toVector(Area areas[]) {
			Vector vector = new Vector();
				for (int i = 0; i < areas.length; i++)
					vector.addElement(areas[i]);
				return vector;			 
				}
				/**
				 * Every element must be an Area, or the cast throws ClassCastException.
				 */
				static Area[] fromVector(Vector v) {
				Area areas[] = new Area[v.size()];
				for (int i = 0; i < v.size(); i++)
					areas[i] = (Area)v.elementAt(i);
				return areas;
				}
				// a copy with its own bounds, so that editing it leaves the original as it was.
				static Area[] copy(Area areas[]) {
				Area copy[] = new Area[areas.length];
				for (int i = 0; i < areas.length; i++)
					copy[i] = new Area(new Rectangle(areas[i].bounds), areas[i].label);
				return copy;
				}
				}
