/*
 * Shows one text label in a small window, black 14-point serif on yellow. Map creates it under the
 * enclosing Frame, sets the label and shows it, or hides it when the label is null.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

public class TipWindow extends Window {
    String label;
    Font f = new Font("Serif", Font.PLAIN, 14);
    FontMetrics fm;
    
    public TipWindow(Frame parent) {
        super(parent);
        setFont(f);
        fm = getFontMetrics(f);
    }
    
    public void setLabel(String label) {
        this.label = label;
        if (label != null) {
            // The size is set to the text's width by one line height, so the window fits the label
            // tightly; a null label keeps the previous size.
            setSize(fm.stringWidth(label), fm.getHeight());
        }
    }
    
    public void paint(Graphics g) {
        // Erase previous contents.
        g.setColor(Color.yellow);
        g.fillRect(0, 0, getSize().width, getSize().height);
        
        // Draw label.
        g.setColor(Color.black);
        if (label != null) {
            // Centering: x is (width - text width) / 2 and the baseline is (height - line height)
            // / 2 + ascent; at the size setLabel chose, both offsets are 0.
            g.drawString(label, (getSize().width -
            fm.stringWidth(label)) / 2,
            (getSize().height - fm.getHeight())/2 + fm.getAscent());
        }
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(20, 20);
    }
}
