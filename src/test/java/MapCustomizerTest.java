/*
 * Drives the customizer as a builder would: each test turns design time on, instantiates the bean,
 * creates the customizer from the class its BeanInfo names, hands it the bean with setObject, and
 * then works on the customizer's map. Events are sent with dispatchEvent, which handles them on
 * the calling thread, so each assertion sees the effect at once. Edits change the map's areas; the
 * bean's areas change only when Save is clicked, which fires areas from both bean and customizer.
 * Design time is a global setting, so it is switched off after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Jobs 5 to 9: the customizer, opened at design time as a bean builder opens it.
class MapCustomizerTest {
    Bean bean;
    MapCustomizer customizer;
    Map map;

    /**
     * Source, id, time and modifiers 0, the point in map coordinates, one click and no popup
     * trigger; BeanTest uses this on the bean's map too.
     */
    static void mouse(Map map, int id, int x, int y) {
        map.dispatchEvent(new MouseEvent(map, id, 0, 0, x, y, 1, false));
    }

    /**
     * The move arrives as one jump, with no intermediate drag steps between the two points.
     */
    void drag(int fromX, int fromY, int toX, int toY) {
        mouse(map, MouseEvent.MOUSE_PRESSED, fromX, fromY);
        mouse(map, MouseEvent.MOUSE_DRAGGED, toX, toY);
        mouse(map, MouseEvent.MOUSE_RELEASED, toX, toY);
    }

    /**
     * An ACTION_PERFORMED with a null command acts as a button press, or as Enter in the label
     * field.
     */
    static void click(Component c) {
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
    }

    @BeforeEach
    void open() throws Exception {
        // Design time is set before the bean is instantiated, so the bean is created as during
        // design.
        Beans.setDesignTime(true);
        bean = (Bean) Beans.instantiate(null, "Bean");
        customizer = (MapCustomizer) Introspector.getBeanInfo(Bean.class).getBeanDescriptor()
                .getCustomizerClass().getDeclaredConstructor().newInstance();
        customizer.setObject(bean);
        // Edits made on this map reach the bean only on Save, as the last test checks.
        map = customizer.map;
    }

    @AfterEach
    void close() {
        Beans.setDesignTime(false);
    }

    @Test
    void showsTheBeansImageAndAreasWithTheSelectedBoxRed() {
        // The customizer shows the bean's own image object, not a copy loaded again.
        assertSame(bean.getImage(), map.image);
        Frame frame = new Frame();
        frame.add(customizer);
        frame.pack();
        try {
            // Pressing at (110,110), inside Area2 at (100,100,40,40), selects it so its box is
            // drawn red.
            mouse(map, MouseEvent.MOUSE_PRESSED, 110, 110);
            BufferedImage shot = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            map.update(shot.getGraphics());
            // (0,20) is on the left edge of unselected Area1, drawn black; (100,120) is on Area2's
            // left edge and (137,137) inside its lower right corner, where the drag test grabs the
            // resize handle.
            assertEquals(Color.black.getRGB(), shot.getRGB(0, 20));
            assertEquals(Color.red.getRGB(), shot.getRGB(100, 120));
            assertEquals(Color.red.getRGB(), shot.getRGB(137, 137));
        } finally {
            frame.dispose();
        }
    }

    @Test
    void pressingAnAreaSelectsItAndShowsItsLabel() {
        List<ItemEvent> events = new ArrayList<>();
        map.addItemListener(events::add);
        // Before any press nothing is selected, and null is returned rather than an empty array.
        assertNull(map.getSelectedObjects());

        mouse(map, MouseEvent.MOUSE_PRESSED, 10, 10);

        assertArrayEquals(new Object[] { map.areas[0] }, map.getSelectedObjects());
        // The ItemEvent's item is the index 0 of the selected area, not the area itself.
        assertEquals(0, events.get(0).getItem());
        assertEquals("Area1", customizer.labelTf.getText());
    }

    @Test
    void newDeleteAndEnterEditTheAreas() {
        click(customizer.newBtn);
        assertEquals("Unknown", map.areas[2].label);
        assertEquals(new Rectangle(0, 0, 30, 30), map.areas[2].bounds);

        // Deleting Area2 shifts the new area down to index 1 and leaves two areas.
        mouse(map, MouseEvent.MOUSE_PRESSED, 110, 110);
        click(customizer.deleteBtn);
        assertEquals(2, map.areas.length);
        assertEquals("Unknown", map.areas[1].label);

        mouse(map, MouseEvent.MOUSE_PRESSED, 10, 10);
        customizer.labelTf.setText("Europe");
        // Enter writes the field's text into the selected area, Area1 after the press at (10,10).
        click(customizer.labelTf);
        assertEquals("Europe", map.areas[0].label);
    }

    @Test
    void deleteWithNothingSelectedDoesNothing() {
        Area[] areas = map.areas;
        click(customizer.deleteBtn);
        // With no selection the array object itself stays, not just its contents.
        assertSame(areas, map.areas);
    }

    @Test
    void dragMovesAnAreaInsideTheImageAndItsHandleResizesItNeverUnder20x20() {
        // Moving by (20,40) from inside Area1 shifts its bounds from (0,0) to (20,40).
        drag(10, 10, 30, 50);
        assertEquals(new Rectangle(20, 40, 40, 40), map.areas[0].bounds);
        // Reaching (400,400) would push the box past the 300 by 200 image, so it stops at
        // (260,160), where its right and bottom edges meet the image's.
        drag(30, 50, 400, 400);
        assertEquals(new Rectangle(260, 160, 40, 40), map.areas[0].bounds);

        // (138,138) is in Area2's lower right corner, so this drag resizes instead of moving: 40
        // by 40 plus (20,30) gives 60 by 70.
        drag(138, 138, 158, 168);
        assertEquals(new Rectangle(100, 100, 60, 70), map.areas[1].bounds);
        // Dragging the corner to (0,0) would give a negative size, so the box keeps its top-left
        // and stops at the 20 by 20 minimum.
        drag(158, 168, 0, 0);
        assertEquals(new Rectangle(100, 100, 20, 20), map.areas[1].bounds);
    }

    @Test
    void saveHandsTheEditedAreasToTheBeanAndBothFireAreas() {
        List<PropertyChangeEvent> heard = new ArrayList<>();
        bean.addPropertyChangeListener(heard::add);
        customizer.addPropertyChangeListener(heard::add);
        Area[] old = bean.getAreas();

        mouse(map, MouseEvent.MOUSE_PRESSED, 10, 10);
        customizer.labelTf.setText("Europe");
        click(customizer.labelTf);
        // The label edit changed only the map's area; the bean still reports Area1 before Save.
        assertEquals("Area1", bean.getAreas()[0].label);

        click(customizer.saveBtn);
        assertEquals("Europe", bean.getAreas()[0].label);
        // One areas event comes from the bean and one from the customizer, bean first, each going
        // from the old array to the bean's new one.
        assertEquals(2, heard.size());
        for (PropertyChangeEvent e : heard) {
            assertEquals("areas", e.getPropertyName());
            assertSame(old, e.getOldValue());
            assertSame(bean.getAreas(), e.getNewValue());
        }
        assertSame(bean, heard.get(0).getSource());
        assertSame(customizer, heard.get(1).getSource());

        // a second edit also waits for its Save.
        drag(10, 10, 30, 50);
        // Edits after a Save again wait for the next Save, which fires two more events.
        assertEquals(new Rectangle(0, 0, 40, 40), bean.getAreas()[0].bounds);
        click(customizer.saveBtn);
        assertEquals(new Rectangle(20, 40, 40, 40), bean.getAreas()[0].bounds);
        assertEquals(4, heard.size());
    }
}
