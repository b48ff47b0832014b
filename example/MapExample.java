// The example: it does a bean builder's part and no more. With no argument it shows the bean at run time;
// with the argument "customize", at design time, it also opens the customizer that the bean's BeanInfo names.
// Run it against the built classes: java -cp target/classes example/MapExample.java [customize]
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.Introspector;
import java.lang.reflect.Field;

public class MapExample {
    public static void main(String[] args) throws Exception {
        boolean customize = args.length > 0 && args[0].equals("customize");
        // Set before the bean is made, so nothing the bean does while being made sees the other
        // mode.
        Beans.setDesignTime(customize);

        // A null loader means the system class loader; instantiate tries a serialized "Bean.ser"
        // before creating the class.
        Bean bean = (Bean) Beans.instantiate(null, "Bean");
        Frame frame = new Frame("Bean");
        frame.add(bean);
        frame.pack();
        // Shared by frame and dialog: closing the frame ends the program, closing the dialog only
        // disposes it.
        WindowAdapter closer = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (e.getWindow() == frame)
                    System.exit(0);
                e.getWindow().dispose();
            }
        };
        frame.addWindowListener(closer);
        frame.setVisible(true);
        if (!customize)
            return;

        // Found through the BeanInfo, as a builder finds it; the class needs a public no-argument
        // constructor.
        Customizer customizer = (Customizer) Introspector.getBeanInfo(Bean.class).getBeanDescriptor()
                .getCustomizerClass().getDeclaredConstructor().newInstance();
        customizer.setObject(bean);
        // This class is loaded apart from the bean's classes, so Area's package-private fields are read by reflection.
        Field label = Area.class.getDeclaredField("label"), bounds = Area.class.getDeclaredField("bounds");
        label.setAccessible(true);
        bounds.setAccessible(true);
        // Every event the customizer fires must carry an Area[] as its new value, or the cast
        // throws.
        customizer.addPropertyChangeListener(e -> {
            try {
                for (Area area : (Area[]) e.getNewValue())
                    System.out.println(label.get(area) + " " + bounds.get(area));
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        });

        Dialog dialog = new Dialog(frame, "MapCustomizer");
        dialog.add((Component) customizer);
        dialog.pack();
        // At the frame's right edge, so the dialog does not cover the map.
        dialog.setLocation(frame.getX() + frame.getWidth(), frame.getY());
        dialog.addWindowListener(closer);
        dialog.setVisible(true);
    }
}
