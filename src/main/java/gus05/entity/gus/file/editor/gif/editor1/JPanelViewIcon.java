/*
 * Grid panel of up to MAX prebuilt opaque labels that shows icons and highlights one of them in
 * light gray.
 */
package gus05.entity.gus.file.editor.gif.editor1;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JPanelViewIcon extends JPanel {

	public static final int MAX = 225;

	private Color unselected;
	private Color selected;

	private JLabel[] labels;
	private int selectedIndex = -1;

	public JPanelViewIcon() {
		super(new GridLayout());
		this.labels = new JLabel[MAX];
		for (int i=0; i<MAX; i++) {
			this.labels[i] = new JLabel("", JLabel.CENTER);
			this.labels[i].setOpaque(true);
		}
		this.unselected = labels[0].getBackground();
		this.selected = Color.LIGHT_GRAY;
	}

	public void init(Icon[] icons) {
		this.removeAll();
		// smallest near-square grid able to hold all shown icons
		int nr = Math.min(icons.length, MAX);
		int n = (int) Math.sqrt(nr);
		if (n*n < nr)
			n++;
		// For 10 icons, n becomes 4 and 10 <= 12, which gives a 4 by 3 grid; for 14 icons, 14 > 12
		// gives 4 by 4. Icons beyond MAX are not shown.
		if (nr <= n*n - n)
			this.setLayout(new GridLayout(n, n-1));
		else
			this.setLayout(new GridLayout(n, n));
		for (int i=0; i<nr; i++) {
			labels[i].setIcon(icons[i]);
			this.add(labels[i]);
		}
		super.validate();
		super.repaint();
	}

	/**
	 * Clears the previous highlight first; an index outside 0..MAX-1, such as -1, leaves nothing
	 * selected.
	 */
	public void select(int index) {
		if (selectedIndex != -1)
			labels[selectedIndex].setBackground(unselected);
		if (index < MAX && index >= 0) {
			selectedIndex = index;
			labels[selectedIndex].setBackground(selected);
		} else {
			selectedIndex = -1;
		}
	}
	
}
