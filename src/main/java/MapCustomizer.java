/*
 * Edits a Bean's clickable areas on a Map of its own that is set to customizer mode. setObject
 * copies the bean's areas, so all edits stay on those copies until Save. New, Delete and the label
 * field change the copies. Pressing an area on the map selects it and puts its label in the text
 * field. Save writes a fresh copy back to the bean and tells this panel's listeners. setObject
 * must run before any button or field is used, since they read map.areas and bean, which are null
 * until then.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Customizer panel for editing the Bean's areas.
 */
public class MapCustomizer extends Panel implements ActionListener, ItemListener, java.beans.Customizer {

    public MapCustomizer() {

        this.map = new Map();
        // With this flag, Map.update draws each area's box and the selected area's handle at
        // design time, and mouseMoved shows no tips.
        this.map.inCustomizer = true;

        // Zero rows with one column stacks the text field and the three buttons vertically.
        Panel buttonPanel = new Panel(new GridLayout(0,1));
        buttonPanel.add(this.labelTf);
        buttonPanel.add(this.newBtn);
        buttonPanel.add(this.deleteBtn);
        buttonPanel.add(this.saveBtn);

        Panel p2 = new Panel(new BorderLayout());
        // In the north slot the column keeps its preferred height and is not stretched down the
        // east edge.
        p2.add(buttonPanel, BorderLayout.NORTH);

        this.setLayout(new BorderLayout());
        this.add(p2, BorderLayout.EAST);
        this.add(map, BorderLayout.CENTER);

        // Map fires an ItemEvent when an area is pressed, and itemStateChanged turns it into the
        // label shown in labelTf.
        map.addItemListener(this);
        this.labelTf.addActionListener(this);
        this.newBtn.addActionListener(this);
        this.deleteBtn.addActionListener(this);
        this.saveBtn.addActionListener(this);

    }

    @Override
    public void setObject(Object bean) {
        this.bean = (Bean) bean;
        // The copy gives the map its own rectangles, so moving or resizing areas here leaves the
        // bean unchanged until Save; setAreas also clears any selection.
        this.map.setAreas(Area.copy(this.bean.getAreas()));
        // Map.setImage waits for the image to load and then sizes the map to it.
        this.map.setImage(this.bean.getImage());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == this.newBtn) {
            // The areas live in an array, so adding one goes through a Vector and back; with three
            // areas, the new 30x30 "Unknown" area at the top-left becomes index 3.
            Vector vector = Area.toVector(this.map.areas);
            vector.addElement(new Area(new Rectangle(0, 0, 30, 30), "Unknown"));
            this.map.setAreas(Area.fromVector(vector));
        } else if (e.getSource() == this.deleteBtn) {
            // curArea is -1 when nothing is selected; after removal setAreas resets it, so
            // deleting index 1 of three shifts the old index 2 down to 1 and leaves nothing
            // selected.
            if (this.map.curArea >= 0) {
                Vector vector = Area.toVector(this.map.areas);
                vector.removeElementAt(this.map.curArea);
                this.map.setAreas(Area.fromVector(vector));
            }
        } else if (e.getSource() == this.saveBtn) {
            // The old array is kept before the bean is changed so the event can carry both old and
            // new values.
            Area curareas[] = this.bean.getAreas();
            // Copying again keeps later edits here from changing the saved areas; Bean.setAreas
            // notifies the bean's own listeners, and the next line notifies listeners of this
            // panel.
            this.bean.setAreas(Area.copy(this.map.areas));
            pceListeners.firePropertyChange("areas", curareas, this.bean.getAreas());
        } else if (e.getSource() == this.labelTf) {
            if (this.map.curArea >= 0) {
                // The new label goes only to the map's copy and reaches the bean on Save.
                this.map.areas[this.map.curArea].label = this.labelTf.getText();
            }
        }

        this.repaint();
    }

    static class MouseEventHandler extends MouseAdapter {
        private final MapCustomizer owner;

        public void mousePressed(MouseEvent e) {
            int i, x = e.getX(), y = e.getY();

            for (i = 0; i < this.owner.map.areas.length; i++)
                if (this.owner.map.areas[i].bounds.contains(x, y)) {
                    this.owner.map.handleRect = new Rectangle(this.owner.map.areas[i].bounds);
                    this.owner.map.handleRect.x = this.owner.map.handleRect.x + this.owner.map.handleRect.width- 5;
                    this.owner.map.handleRect.y = this.owner.map.handleRect.y + this.owner.map.handleRect.height - 5;
                    this.owner.map.handleRect.width = 5;
                    this.owner.map.handleRect.height = 5;
                    if(this.owner.map.handleRect.contains(x, y))
                        this.owner.map.stretching = true;
                    this.owner.map.dragging = true;
                    this.owner.curAreaRect = new Rectangle (this.owner.map.areas[i].bounds);
                    this.owner.map.downPt = new Point(x - this.owner.map.areas[i].bounds.x, y - this.owner.map.areas[i].bounds.y);
                    return;
                }
        }

        public void mouseReleased(MouseEvent e) {
            this.owner.curAreaRect = null;
            this.owner.map.dragging = false;
            this.owner.map.stretching = false;
        }

        MouseEventHandler(MapCustomizer owner) {
            this.owner = owner;
        }

    }

    /* Event Handling */

        /* ItemListener */
        public void itemStateChanged(ItemEvent e) {
            // The item is the Integer index that Map.mousePressed put in the event, so it indexes
            // map.areas directly.
            this.labelTf.setText(this.map.areas[((Integer)e.getItem()).intValue()].label);
        }

        /* Property Changes */

        PropertyChangeSupport pceListeners = new PropertyChangeSupport(this);

        // register a listener for bound property changes.
        public synchronized void addPropertyChangeListener(PropertyChangeListener pcl) {
            // A builder tool can register here to learn that Save changed the bean's areas.
            pceListeners.addPropertyChangeListener(pcl);
        }

        // unregister a listener for bound property changes.
        public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
            pceListeners.removePropertyChangeListener(pcl);
        }

        /* handle move events */
        static class MouseMotionEventHandler extends MouseMotionAdapter {
            private final MapCustomizer owner;

            public void mouseDragged(MouseEvent e) {
                if (this.owner.map.dragging) {
                    this.owner.curAreaRect.x = e.getX() + this.owner.map.downPt.x;
                    this.owner.curAreaRect.y = e.getY() + this.owner.map.downPt.y;
                    this.owner.repaint();
                } else if (this.owner.map.stretching) {
                    this.owner.curAreaRect.x = e.getX();
                    this.owner.curAreaRect.y = e.getY();
                    this.owner.repaint();
                }
            }

            MouseMotionEventHandler(MapCustomizer owner) {
                this.owner = owner;
            }
        }

    /* Instance variables */

    Bean bean;  /* the Bean the Customizer is editing */
    /**
     * Field initializers run before the constructor body, so these components and pceListeners
     * already exist when the constructor adds and wires them.
     */
    Button newBtn = new Button("New"),  deleteBtn = new Button("Delete");
    TextField labelTf = new TextField(15);  // shows the label of selected area.
    Button  saveBtn = new Button("Save");
    transient Image bbuf;
     Map map; // the map that the customizer displays.

    Rectangle curAreaRect; // used when rubber banding selected Area.
}
