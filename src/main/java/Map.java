import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.Beans;

/**
 * Canvas drawing an image with rectangular areas. Normally it shows a tip over the area under the
 * mouse. In a customizer at design time it outlines the areas, lets them be moved and resized, and
 * fires an ItemEvent when one is pressed.
 */
public class Map extends Canvas implements ItemSelectable {
	public transient Image image;
	public Area areas[];
	/**
	 * Index into areas of the selected area, or -1 for none.
	 */
	int curArea = -1;
	transient Image bbuf;
	boolean inCustomizer = false;
	
	// variables for selecting and moving Areas in design time.
	boolean dragging,  // drag an area
			stretching;   // resize an area by its handle


	Point downPt;  // the offset of the mouse press from the area
	Rectangle handleRect;
	
	// constructor. Just add listeners.
	public Map() {
		addMouseMotionListener(new MouseMotionEventHandler(this));
		addMouseListener(new MouseEventHandler(this));
	}
	
				/* property accessors */
	public void setImage(Image image) {
		// Blocks until the image has loaded, since getWidth and getHeight return -1 before that
		// and setSize needs real values.
		MediaTracker tracker = new MediaTracker(this);
				this.image = image;
			/* must wait for the image to load */ 
			try {
				tracker.addImage(this.image, 0);
				tracker.waitForAll();
			}
			catch (Exception e) { 
				e.printStackTrace();
				}
			setSize(image.getWidth(null), image.getHeight(null));
			repaint();
	}
		public void setAreas(Area a[]) {
			areas  = a;
			// The old index may not fit the new array, so the selection is cleared.
			curArea = -1;
			repaint(); 
		}
	
			/* Event handling for design time.
	                          ItemSelectable */
		public Object  [] getSelectedObjects() {
		               if (curArea >= 0)
			return new Object [] { areas[curArea] };
		else return null;
		}


	public void paint(Graphics g) {
		// Overriding update skips the default background clear, and routing paint through it keeps
		// one drawing path.
		update(g);
		}				
		
		public void update(Graphics g) {
			  int oldArea = curArea;

		
		// Customizer.
		if (inCustomizer && Beans.isDesignTime()) {
			// The buffer is created once, at the image size at that moment.
			if (bbuf==null)
				bbuf = createImage(image.getWidth(null), image.getHeight(null));

			Graphics og = bbuf.getGraphics();

		// draw image into offscreen buffer.
		og.drawImage(image, 0, 0, this);

		// draw bounding boxes.
		for(int i=0; i < areas.length; i++) {
			// The selected area gets a red outline and a filled handle square at its corner.
			if (i == oldArea) {
				og.setColor(Color.red);
				og.fillRect(handleRect.x, handleRect.y, handleRect.width-1, handleRect.height-1);
			} else
				og.setColor(Color.black);
			// drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the outline
			// inside the bounds.
			og.drawRect(areas[i].bounds.x, areas[i].bounds.y, areas[i].bounds.width-1, areas[i].bounds.height-1);
		}

		og.dispose();
		
		// update screen.
		g.drawImage(bbuf, 0, 0, this);
		return;
		}

		// normal: draw image.
		g.drawImage(image, 0, 0, this);
		}
		
		static class MouseMotionEventHandler extends MouseMotionAdapter {
		private final Map owner;

	public void mouseMoved(MouseEvent e) {
		// Tips show only outside customizer design mode.
		if (owner.inCustomizer && Beans.isDesignTime())
			return;

		int i, x = e.getX(), y = e.getY();

		for(i=0; i < owner.areas.length; i++)
			if (owner.areas[i].bounds.contains(x, y)) {
			owner.showTip(owner.areas[i].label, x, y);
			return;
			}
			owner.showTip(null, 0, 0);
			
		}
	


	   public void mouseDragged(MouseEvent e) {
		   // Areas are moved or resized only inside a customizer at design time.
		   if (!owner.inCustomizer || !Beans.isDesignTime())
			   return;
		   if (owner.dragging) {
			   // downPt is the press offset inside the area, so the area keeps its place under the
			   // pointer. A press at (110,105) on an area at (100,100) gives (10,5), and dragging
			   // to (150,160) puts it at (140,155).
			   owner.areas[owner.curArea].bounds.x  = e.getX() - owner.downPt.x;
			       owner.areas[owner.curArea].bounds.y = e.getY() - owner.downPt.y;
			   // constrain into the image.
			   owner.areas[owner.curArea].bounds.x = Math.max(0,
			     Math.min(owner.areas[owner.curArea].bounds.x, 
			                   owner.image.getWidth(null) - owner.areas[owner.curArea].bounds.width));
					// Clamped to 0..image size minus area size, so a 40-wide area on a 200-wide
					// image has x in 0..160.
					owner.areas[owner.curArea].bounds.y = Math.max(0,
				                   Math .min(owner.areas[owner.curArea].bounds.y, 
					                                    owner.image.getHeight(null) - owner.areas[owner.curArea].bounds.height));
					owner.updateHandle();									
					owner.repaint();
			} else if (owner.stretching) {
				
			 /* The user can drag the area's 'handle' to expand it. */
		
				 int x = Math.min(e.getX(), owner.image.getWidth(null)-1),
					 y = Math.min(e.getY(), owner.image.getHeight(null)-1);
					 // Keeps the press-to-corner gap, so the corner follows the pointer, which is
					 // clamped to the image's last pixel. An area at (100,100,40,40) pressed at
					 // (138,137) gives downPt (2,3), and dragging to (160,170) gives 62 by 73.
					 owner.areas[owner.curArea].bounds.width = x + owner.downPt.x  /* downPt is the offset from the bottom-right corner */
					 - owner.areas[owner.curArea].bounds.x;
					 owner.areas[owner.curArea].bounds.height = y + owner.downPt.y /* downPt is the offset from the bottom-right corner */
					                             - owner.areas[owner.curArea].bounds.y;

					// constrain areas width and height.
					owner.areas[owner.curArea].bounds.width = Math.max(20, owner.areas[owner.curArea].bounds.width);
					// Width and height never drop below 20.
					owner.areas[owner.curArea].bounds.height = Math.max(20, owner.areas[owner.curArea].bounds.height);
					owner.updateHandle();
					owner.repaint();					
								}
			}
			
 	 MouseMotionEventHandler(Map owner) {
            this.owner = owner;
        }
    }


/**
 * Puts a 5x5 handle inside the selected area's bottom-right corner, so bounds (100,100,40,40) give
 * (135,135,5,5). Nothing changes when no area is selected.
 */
void updateHandle() {
	if (curArea  >=0) {
		handleRect = new Rectangle (areas[curArea].bounds);
		handleRect.x = handleRect.x + handleRect.width - 5;
		handleRect.y = handleRect.y + handleRect.height - 5;
		handleRect.width = 5;
		handleRect.height = 5;
		}
	}
	
static class MouseEventHandler extends MouseAdapter {
		private final Map owner;
		/**
		 * Selects the first area containing the press. A press on its handle starts stretching,
		 * anywhere else starts dragging. A press outside every area keeps the previous selection.
		 */
		public void mousePressed(MouseEvent e) {
		int i, x = e.getX(), y = e.getY();
		for(i=0; i < owner.areas.length; i++)
			if (owner.areas[i].bounds.contains(x, y)) {
				owner.curArea = i;
				owner.updateHandle();
				// updateHandle must run first so this test uses the newly selected area's handle.
				if (owner.handleRect.contains(x, y)) {
					/* branch to handle 'stretching' deferred to mouseDragged() */
					owner.stretching = true;
					owner.downPt = new Point(       /* downPt is the offset from the bottom-right corner */
					owner.areas[i].bounds.x 
					+ owner.areas[i].bounds.width - x, 
					owner.areas[i].bounds.y 
					+ owner.areas[i].bounds.height - y);
				} else {
				/* branch to handle 'dragging' deferred to mouseDragged() */
				owner.dragging = true;
				owner.downPt=new Point(x - owner.areas[i].bounds.x,    
				y - owner.areas[i].bounds.y);
				}
				// Listeners get the area index as an Integer item, not the Area itself.
				owner.processItemEvent(new ItemEvent(owner, ItemEvent.ITEM_STATE_CHANGED, new Integer(i), 
				 ItemEvent.SELECTED));
				owner.repaint();
				return;
			}
			}						 
				/* mouseReleased() handler */
		 public void mouseReleased(MouseEvent e) {
		      owner.dragging = false;
					owner.stretching = false;
			}					
	 					
		MouseEventHandler(Map owner) {
			this.owner = owner;
		}
	}		 
	
	public Dimension getPreferredSize() {
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}
	

	TipWindow tip;
	
	public void showTip(String label, int x, int y) {
		if (tip == null) {
			Component c = getParent();

			// The tip is created once, owned by the nearest enclosing Frame.
			while (c != null && !(c instanceof Frame))
				c = c.getParent();
			tip = new TipWindow((Frame)c);
			}
			tip.setLabel(label);
			// The position is set only when the tip appears, so it stays put until hidden.
			if (label != null) {
				// if not already showing, calculate position and show.
				if (!tip.isShowing()) {
					Point p = getLocationOnScreen();
					tip.setLocation(p.x + x, p.y + y);
					tip.show();
				}
			} else
				tip.hide();
			}
			
			/* Event Handling */

		/* The following methods manage ItemListeners that register interest in ItemEvents.
		An ItemEvent carrying the index of the Area is fired when an Area is pressed.
		*/
		/* ItemListener */
		transient ItemListener itemListener;

				public synchronized void addItemListener(ItemListener l) {
					// AWTEventMulticaster chains several listeners into one. Removing the last one
					// leaves null, which processItemEvent checks for.
					itemListener = AWTEventMulticaster.add(itemListener, l);
				}
	
				public synchronized void removeItemListener(ItemListener l) {
					itemListener = AWTEventMulticaster.remove(itemListener, l);
				}
	
				protected void processItemEvent(ItemEvent e) {
					if (itemListener != null) {
						itemListener.itemStateChanged(e);
					}
				}
}
