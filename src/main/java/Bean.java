import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

/**
 * Panel wrapping a Map. The image and areas properties are kept only in the Map, and each setter
 * reports its change through pceListeners.
 */
public class Bean extends Panel {
	// The Map embedded in this Panel.
	Map map;

	// The Panel constructor - creates and inits the Map.
	public Bean() {
		map = new Map();

		// initialize the areas property.
		Area areas[] = {
			new Area(new Rectangle(0, 0, 40, 40), "Area1"),
			new Area(new Rectangle(100, 100, 40, 40), "Area2"),
		};
		map.setAreas(areas);

		// initialize the image property.
		map.setImage(loadImage("world.gif"));
		
		add(map, BorderLayout.CENTER);

	}
	
	/* property accessors */
		
	// getter for read/write property 'image'.
	public Image getImage() {
		return map.image;
	}		 
			
	// setter for read/write property 'image'.
	 public void setImage(Image image) {
	 	  // The old value is read before the Map changes, so listeners receive the previous image.
	 	  Image o = map.image;
				map.setImage(image);
				/* notify listeners */
				pceListeners.firePropertyChange("image", o, image);
				}
							 
				// getter for read/write property 'areas'.
				public Area[] getAreas() {
					return map.areas;
				}
											 
				// setter for read/write property 'areas'.
				public void setAreas(Area[] areas) {
					// PropertyChangeSupport fires nothing when old and new are equal and non-null,
					// and arrays compare by identity, so passing the same array again notifies no
					// one.
					Area o[] = map.areas;
					map.setAreas(areas);
					/* notify listeners */
					pceListeners.firePropertyChange("areas", o, areas);	 			}				
										 
					/* event handling */
										
					// The code to handle bound property changes using the 'public versions' of the registration and delivery methods.
											
										
					PropertyChangeSupport pceListeners = new PropertyChangeSupport(this);

					// register a listener for bound property changes.	 	 
					public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
						pceListeners.addPropertyChangeListener(listener);
					}
					
					// unregister a listener for bound property changes.
					public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
						pceListeners.removePropertyChangeListener(listener);
					}				
										
						/* utility methods */
					public Image loadImage(String filename) {
						URL url;
						ImageProducer producer;
						Image image = null;
						
			       try {
			           // The name is resolved relative to this class's package. A missing resource
			           // gives a null URL, and the resulting exception is caught, so this returns
			           // null.
			           url = getClass().getResource(filename);
			           // Content that is not an ImageProducer throws ClassCastException, which is
			           // caught as well.
			           producer = (ImageProducer) url.getContent();
			           image = getToolkit().createImage(producer);
			       }
			       catch (Exception e) {
							e.printStackTrace();
							}
			       return image;
							} 
							
    static class MouseMotionEventHandler extends MouseMotionAdapter {
		    private final Bean owner;

        /**
         * The first area containing the point wins, so earlier areas take precedence where they
         * overlap. Outside every area the tip is hidden.
         */
        public void mouseMoved(MouseEvent e) {
            int i, x = e.getX(), y = e.getY();

            for(i=0; i < owner.map.areas.length; i++)
                if (owner.map.areas[i].bounds.contains(x, y))
                {
                    owner.map.showTip(owner.map.areas[i].label, x, y);
                    return;
                }
            owner.map.showTip(null, 0, 0);
        }
	     MouseMotionEventHandler(Bean owner) {
            this.owner = owner;
        }
    }
}
