/*
 * Shows a horizontally scrolling row of 60-by-60 icon buttons near the bottom of the screen, each
 * labelled with a ListItem's text, and turns key and pointer input into a chosen item. setItems
 * lays out a Vector of ListItem and resets the scroll. Each frame, update reads Screen's keys and
 * pointer to move the selection, drag or fling the row and schedule an activation. advance then
 * animates the scroll, the vertical slide and the countdown, and calls activate on the selected
 * item when the countdown ends; draw paints the row shifted by scrollPos. targetScroll, scrollPos,
 * maxScroll, decayTimer and both icons are static, so every MenuScreen shares them and clears
 * resets them for all.
 */
package app.menu2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Listener
{
    /**
     * Loads both button icons when the class is initialised, so renderItems has images before any
     * instance draws.
     */
    static
    {
        Static.regClass(10);
        initStatics();
    }

    /**
     * selectedIndex is not the highlighted cell (that is selected); advance reads it only when a
     * delayed activation fires, and closes the menu first if it is 0.
     */
    public void setSelectedIndex(int _selectedIndex)
    {
        selectedIndex = _selectedIndex;
    }

    public MenuScreen()
    {
        this.closeItem = Screen.touchScreen ? null : new ListItem(Strings.close, 0, Screen.width - 71, Screen.height - Layout.barHeight + 1);
        this.hoverItem = null;
        // Last three pointer x samples, newest at index 0, used for the drag step and the fling
        // speed.
        this.history = new int[3];
    }

    /**
     * An empty Vector only resets active, reportClose and focus; the previous items, layout and
     * open flag stay as they were.
     */
    public final void setItems(Vector _items)
    {
        this.active = false;
        this.reportClose = false;
        FocusManager.focused = null;
        Navigator.refresh();

        if(_items.size() != 0)
        {
            this.items = _items;
            // Every cell is a fixed 60 by 60 pixels whatever the text; wide text is wrapped below
            // instead.
            this.itemWidth = 60;
            this.areaHeight = 60;

            for(int i = 0; i < _items.size(); i++)
            {
                final ListItem item = (ListItem)_items.elementAt(i);

                // Wrap text if too wide
                if(Fonts.body.width(item.text) > this.itemWidth - 8)
                {
                    // The 8-pixel margin leaves 52 pixels of text width per cell; items that fit
                    // keep their own lines value.
                    item.lines = Fonts.body.wrap(item.text, this.itemWidth - 8);
                }
            }

            // Centres the row: with a width of 240 and 3 items, (240 - 180) / 2 = 30; with 5 items
            // it is -30, clamped to 1, and scrolling covers the overflow.
            this.originX = (Screen.width - _items.size() * this.itemWidth) / 2;

            if(this.originX < 1)
            {
                this.originX = 1;
            }

            // Puts the cells one text line plus a pixel above the bottom edge, e.g. 320 - 60 - 17
            // = 243 for a height of 320 and a font height of 16.
            this.startY = Screen.height - this.areaHeight - (Metrics.fontHeight + 1);

            if(Screen.touchScreen)
            {
                this.startY -= 3;
            }

            // baseY starts at startY, so advance has no slide to play for a list set here.
            this.baseY = this.startY;
            this.open = true;
            this.selected = 0;
            // With 5 items on a 240-wide screen the row can scroll 300 - 240 = 60 pixels; a row
            // that fits gets 0.
            this.maxScroll = this.items.size() * this.itemWidth - Screen.width;

            if(this.maxScroll < 0)
            {
                this.maxScroll = 0;
            }

            this.targetScroll = 0;
            this.scrollPos = 0;
            this.decayTimer = 50;
            // Width of the hit rectangle used by update, capped to the screen less 2 pixels, e.g.
            // 299 becomes 238 on a 240-wide screen.
            this.touchWidth = _items.size() * this.itemWidth - 1;

            if(this.touchWidth > Screen.width - 2)
            {
                this.touchWidth = Screen.width - 2;
            }

            if(Screen.touchScreen)
            {
                // On touch screens nothing is highlighted until a tap; -1 is the no-selection
                // value that advance, update and the hover check test for.
                this.selected = -1;
            }
        }
    }

    /**
     * Because these fields are static, this resets the scroll of every MenuScreen at once.
     */
    public static void clears()
    {
        maxScroll = 0;
        targetScroll = 0;
        scrollPos = 0;
        // Icons are null after this until initStatics runs again.
        normalIcon = selectedIcon = null;
        decayTimer = 0;
    }

    /**
     * Called from the static block; calling it again after clears restores the icons.
     */
    public static void initStatics()
    {
        normalIcon = Screen.loadImage("/hd/btnlBig0.png");
        selectedIcon = Screen.loadImage("/hd/btnlBig1.png");
    }

    /**
     * Cell i is drawn at originX + i * itemWidth + 1 in scrolled coordinates; iconYOffset lifts
     * both icon and text.
     */
    private void renderItems(final Graphics canvas, final Vector items, final int selected, final int x, final int y, int iconYOffset)
    {
        for(int i = 0; i < items.size(); i++)
        {
            if(i == selected)
                canvas.drawImage(MenuScreen.selectedIcon, this.originX + i * this.itemWidth + 1, y + 1 - iconYOffset, 0);
            else canvas.drawImage(MenuScreen.normalIcon,  this.originX + i * this.itemWidth + 1, y + 1 - iconYOffset, 0);

            // Wrap if needed
            String[] lines = ((ListItem)items.elementAt(i)).lines;

            if(lines == null)
            {
                lines = new String[1];
                lines[0] = ((ListItem)items.elementAt(i)).text;
            }

            // Center vertically
            final int textY = y + (this.areaHeight - lines.length * 14) / 2 + 1 - iconYOffset;

            for(int j = 0; j < lines.length; j++)
            {
                // Special item rendering
                if(Session2.connected)
                {
                    // Check if lines[j] line is in contacts
                    if(ContactBook.get().hasContact(lines[j]))
                    {
                        if(Screen.frameCount % 10 > 5)
                        {
                            Fonts.highlight.drawString(canvas, lines[j], this.originX + i * this.itemWidth + this.itemWidth / 2 - 2, textY + j * 14, 2);
                        }
                        else
                        {

                            Fonts.body.drawString(canvas, lines[j], this.originX + i * this.itemWidth + this.itemWidth / 2 - 2, textY + j * 14, 2);
                        }
                    }
                    else
                    {
                        Fonts.body.drawString(canvas, lines[j], this.originX + i * this.itemWidth + this.itemWidth / 2 - 2, textY + j * 14, 2);
                    }
                }
                else
                {
                    Fonts.body.drawString(canvas, lines[j], this.originX + i * this.itemWidth + this.itemWidth / 2 - 2, textY + j * 14, 2);
                }
            }
        }
    }

    public final void draw(final Graphics canvas)
    {
        try
        {
            // Undoes any earlier translation, then shifts left by scrollPos so the row scrolls
            // without changing cell coordinates.
            canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
            canvas.translate(-scrollPos, 0);

            // Non-touch layouts draw the row 23 pixels higher than touch ones.
            if(Screen.touchScreen)
                this.renderItems(canvas, this.items, this.selected, this.originX, this.baseY, 0);
            else
                this.renderItems(canvas, this.items, this.selected, this.originX, this.baseY, 23);

            // Restores a zero translation so later drawing on this Graphics is not shifted.
            canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * One animation step per frame; update sets the values it works from.
     */
    public final void advance()
    {
        // Fling: velocity is in hundredths of a pixel per frame. A velocity of -1000 moves
        // targetScroll by -10, then -9, -8 and so on as it loses a tenth each frame, and stops
        // once its size falls under 100. At a bound only targetScroll is clamped and the easing
        // below brings scrollPos over.
        if(this.velocity != 0 && !this.snapping)
        {
            if((this.targetScroll += this.velocity / 100) < 0)
            {
                this.targetScroll = 0;
            }
            else if(this.targetScroll > this.maxScroll)
            {
                this.targetScroll = this.maxScroll;
            }
            else
            {
                this.scrollPos = this.targetScroll;
            }

            this.velocity = this.velocity * 9 / 10;

            if(this.velocity < 100 && this.velocity > -100)
            {
                this.velocity = 0;
            }
        }

        // Eases scrollPos a quarter of the gap per frame with the remainder kept in sixteenths: a
        // gap of 30 gives 120, a step of 7 and a carry of 8. Skipped during a drag, when update
        // moves scrollPos directly.
        if(this.scrollPos != this.targetScroll && !this.snapping)
        {
            this.scrollDelta = this.targetScroll - this.scrollPos << 2;
            this.scrollAccum += this.scrollDelta;
            this.scrollPos += this.scrollAccum >> 4;
            this.scrollAccum &= 15;
        }

        // Slides baseY up to startY by halving the distance, at least one pixel: 20 goes 10, 5, 3,
        // 2, 1, 0.
        if(this.baseY > this.startY)
        {
            int step = this.baseY - this.startY >> 1;

            if(step < 1)
            {
                step = 1;
            }

            this.baseY -= step;
        }

        // Halves decayTimer each frame, 50 giving 25, 12, 6, 3, 1, 0; a negative value is set to 0
        // rather than staying at -1.
        if(this.decayTimer != 0 && (this.decayTimer >>= 1) < 0)
        {
            this.decayTimer = 0;
        }

        // Counts down the frames set by update (10 after a tap, 2 from a key, 1 after a long
        // press); Session2.connected is cleared on each of them, which also stops the contact
        // blinking in renderItems.
        if(this.delay > 0)
        {
            this.delay--;
            Session2.connected = false;

            if(this.delay == 0)
            {
                if(this.selectedIndex == 0)
                {
                    this.open = false;
                }

                ListItem item = null;

                // The selected >= 0 check skips activation when nothing is highlighted.
                if(this.selected >= 0 && (item = (ListItem)this.items.elementAt(this.selected)) != null)
                {
                    item.activate();
                }
            }
        }
    }


    @Override
    public final void handleEvent(final int eventId, final Object data)
    {
        // Only event 1000, built by update as the remove-contact hover item with a Contact as
        // data, is handled; any other id returns at once.
        if(eventId == 1000)
        {
            final Contact c = (Contact)data;
            // items is the same Vector passed to setItems, so the caller's Vector is emptied and
            // refilled here.
            this.items.removeAllElements();
            ContactBook.get().remove(c.name);
            ContactBook.get().contacts.removeElement(c);

            for(int i = 0; i < ContactBook.get().contacts.size(); i++)
            {
                final Contact cont = (Contact)ContactBook.get().contacts.elementAt(i);
                // Each remaining contact becomes an item with id 12001 and its index in the
                // contacts Vector as data, followed by the two fixed entries.
                this.items.addElement(new ListItem(cont.name, null, 12001, new Integer(i)));
            }

            this.items.addElement(new ListItem(Strings.contactMenuExtra, null, 12006, null));
            this.items.addElement(new ListItem(Strings.contactMenuLast, null, 12008, null));
        }
        else return;

        for(int i = 0; i < this.items.size(); i++)
        {
            final ListItem item = (ListItem)this.items.elementAt(i);

            // Wrap text if too wide
            if(Fonts.body.width(item.text) > this.itemWidth - 8)
            {
                item.lines = Fonts.body.wrap(item.text, this.itemWidth - 8);
            }
        }

        // Centres the row and sizes the touch area again, as setItems does.
        this.originX = (Screen.width - this.items.size() * this.itemWidth) / 2;

        if(this.originX < 1)
        {
            this.originX = 1;
        }

        this.touchWidth = this.items.size() * this.itemWidth - 1;

        if(this.touchWidth > Screen.width - 2)
        {
            this.touchWidth = Screen.width - 2;
        }

        this.maxScroll = this.items.size() * this.itemWidth - Screen.width;

        if(this.maxScroll < 0)
        {
            this.maxScroll = 0;
        }

        // Puts the right edge of the selected cell at the screen centre: with a width of 240,
        // selected 3 gives 240 - 120 = 120, then clamped into 0 to maxScroll.
        this.targetScroll = this.selected * this.itemWidth + this.itemWidth - Screen.width / 2;

        if(this.targetScroll > this.maxScroll)
        {
            this.targetScroll = this.maxScroll;
        }

        if(this.targetScroll < 0)
        {
            this.targetScroll = 0;
        }

        // At either end, for example after wrapping from last to first, the row jumps instead of
        // easing.
        if(this.selected == this.items.size() - 1 || this.selected == 0)
        {
            this.scrollPos = this.targetScroll;
        }
    }

    /**
     * Runs only while open; key handling comes first, then the hover item, then pointer handling.
     */
    public final void update()
    {
        if(this.open)
        {
            // While waitCounter is positive a release outside the row does not close the menu.
            if(this.waitCounter > 0)
            {
                System.out.print("wait=" + this.waitCounter);
                this.waitCounter -= 1;
            }

            int selectionMoved = 0;

            if(Screen.keys[2] || Screen.keys[4])
            {
                selectionMoved = 1;
                // Wraps around: from -1 on a touch screen, moving left gives -2 and so the last
                // item, and moving right gives 0.
                this.selected -= 1;

                if(this.selected < 0)
                {
                    this.selected = this.items.size() - 1;
                }
            }
            else if(Screen.keys[8] || Screen.keys[6])
            {
                selectionMoved = 1;
                this.selected++;

                if(this.selected > this.items.size() - 1)
                {
                    this.selected = 0;
                }
            }
            else if(Screen.keys[5])
            {
                // Uses the hoverItem built on the previous frame, since it is rebuilt below. Its
                // event goes to Session2 when Session2 owns it; otherwise handleEvent gets it
                // here. Without a hover item the selected item is activated two frames later.
                if(this.hoverItem != null)
                {
                    if(this.hoverItem.id > 0)
                    {
                        if(this.hoverItem.owner == Session2.get())
                        {
                            Session2.get().notify(this.hoverItem.id, this.hoverItem.data);
                        }
                        else
                        {
                            this.handleEvent(this.hoverItem.id, this.hoverItem.data);
                        }
                    }

                }
                else
                    this.delay = 2;
            }
            else if(Screen.keys[12])
            {
                // A backItem with a positive id raises its event here; otherwise it schedules an
                // activation like fire.
                if(this.backItem.id > 0)
                {
                    System.out.println(this.backItem.id);
                    this.handleEvent(this.backItem.id,     this.backItem.data);
                }
                else
                    this.delay = 2;
            }
            else if(!this.active && (Screen.keys[13] || Layout.contains(this.closeItem)))
            {
                this.open = false;
                Navigator.refresh();

                if(this.reportClose)
                {
                    Messenger.get().send((byte) 1, GameContext.get().state.config.mode, Screen.player.id, 0);
                    this.reportClose = false;
                }
            }

            this.hoverItem = null;
            Contact cont = null;

            // Offers removal only for a selected item whose text names a contact of kind 2, with
            // this screen as owner so fire routes it to handleEvent 1000.
            if(Session2.connected && !Screen.touchScreen && this.selected != -1 && (cont = ContactBook.get().findContact(((ListItem)items.elementAt(this.selected)).text)) != null && cont.kind == 2)
            {
                this.hoverItem = new ListItem(Strings.removeContact, this, 1000, cont);
            }

            if(selectionMoved != 0)
            {
                // Same clamped centring as in handleEvent.
                this.targetScroll = this.selected * this.itemWidth + this.itemWidth - Screen.width / 2;

                if(this.targetScroll > this.maxScroll)
                {
                    this.targetScroll = this.maxScroll;
                }

                if(this.targetScroll < 0)
                {
                    this.targetScroll = 0;
                }

                if(this.selected == this.items.size() - 1 || this.selected == 0)
                {
                    this.scrollPos = this.targetScroll;
                }
            }

            // Release outside the menu area closes it
            if(this.waitCounter <= 0 && !this.active && Screen.pointerReleased && !Screen.inside(this.originX, this.startY, this.touchWidth, this.areaHeight) && !this.snapping)
            {
                this.holdFrames = this.pressX = 0;
                this.snapping = false;
                this.open = false;
                Screen.pointerReleased = false;

                if(this.reportClose)
                {
                    Messenger.get().send((byte) 1, GameContext.get().state.config.mode, Screen.player.id, 0);
                    this.reportClose = false;
                }
            }
            else
            {
                if(Screen.pointerDown)
                {
                    // A press inside the row starts a drag; filling history with the press x makes
                    // the first drag step zero.
                    if(!this.snapping && Screen.inside(this.originX, this.startY, this.touchWidth, this.areaHeight))
                    {
                        for(int i = 0; i < this.history.length; i++)
                        {
                            this.history[i] = Screen.pointerX;
                        }

                        this.pressX = Screen.pointerX;
                        this.snapping = true;
                        // A press that stops a running fling is remembered
                        // so that its release neither selects nor starts a new fling.
                        this.flingStopped = this.velocity != 0;
                        this.velocity = 0;
                    }
                    else if(this.snapping)
                    {
                        // snapping stays true from a press inside the row until its release.
                        this.holdFrames++;

                        // Long press: more than 5 frames with the finger still on its press x
                        // selects the item under it. Setting pressX to -1000 stops this firing
                        // again and fails the tap test on release.
                        if(this.holdFrames > 5 && this.pressX == Screen.pointerX && !this.flingStopped)
                        {
                            this.pressX = -1000;
                            // Picks the cell under the finger in scrolled coordinates:
                            // targetScroll 60, pointer 100 and originX 1 give 159 / 60 = 2.
                            this.selected = (this.targetScroll + Screen.pointerX - this.originX) / this.itemWidth;
                        }

                        final int fingerDelta = Screen.pointerX - this.history[0];

                        // Any finger movement drops the highlight, so the release below is treated
                        // as a drag or a fling.
                        if(fingerDelta != 0 && this.selected != -1)
                        {
                            this.selected = -1;
                        }

                        for(int i = this.history.length - 1; i > 0; i--)
                        {
                            this.history[i] = this.history[i - 1];
                        }

                        this.history[0] = Screen.pointerX;
                        this.targetScroll -= fingerDelta;

                        if(this.targetScroll < 0)
                        {
                            this.targetScroll = 0;
                        }

                        if(this.targetScroll > this.maxScroll)
                        {
                            this.targetScroll = this.maxScroll;
                        }

                        // Past either bound scrollPos follows the finger at half speed;
                        // targetScroll stays clamped, and advance eases back once the drag ends.
                        if(this.scrollPos < 0 || this.scrollPos > this.maxScroll)
                        {
                            this.scrollPos -= fingerDelta / 2;
                        }
                        else
                        {
                            this.scrollPos -= fingerDelta;
                        }
                    }
                }

                if(Screen.pointerReleased && this.snapping)
                {
                    // history[0] already holds the last drag sample, so delta is only the movement
                    // since the previous frame.
                    final int delta = Screen.pointerX - this.history[0];
                    Screen.pointerReleased = false;

                    // A tap moved less than 20 pixels overall; a pressX of -1000 after a long
                    // press fails this test.
                    if(Math.abs(delta) < 20 && Math.abs(Screen.pointerX - this.pressX) < 20 && !this.flingStopped)
                    {
                        this.velocity = 0;
                        this.targetScroll = this.scrollPos;
                        this.pressX = -1000;
                        this.selected = (this.targetScroll + Screen.pointerX - this.originX) / this.itemWidth;

                        // A release that drifted past the last cell still chooses the last cell.
                        if(this.selected > this.items.size() - 1)
                        {
                            this.selected = this.items.size() - 1;
                        }

                        this.holdFrames = 0;
                        this.delay = 10;
                    }
                    else if(this.selected != -1 && this.holdFrames > 5)
                    {
                        this.holdFrames = 0;
                        this.delay = 1;
                    }
                    else if(this.selected == -1 && !this.flingStopped)
                    {
                        if(this.scrollPos < 0)
                        {
                            this.targetScroll = 0;
                        }
                        else if(this.scrollPos > this.maxScroll)
                        {
                            this.targetScroll = this.maxScroll;
                        }
                        else
                        {
                            // The three terms add up to pointerX - history[2]. Only a size over 10
                            // becomes a fling, always of speed 10: a sum of 25 gives velocity
                            // -1000, and slower drags just stop.
                            final int fingerSpeed = Screen.pointerX - this.history[0]
                                              + (this.history[0] - this.history[1])
                                              + (this.history[1] - this.history[2]);

                            int speed = 0;

                            if(fingerSpeed > 10)
                            {
                                speed = 10;
                            }
                            else if(fingerSpeed < -10)
                            {
                                speed = -10;
                            }

                            this.velocity = -speed * 100;
                        }
                    }

                    this.snapping = false;
                    this.holdFrames = 0;
                    Screen.pointerReleased = false;
                }

                // Clears Screen's pointer and key state at the end of each frame that reaches this
                // point.
                Screen.resetPointer();
                Screen.resetKeys();
            }
        }
    }

    public int selectedIndex;
    /**
     * When true, the next close sends one Messenger message and clears the flag; setItems resets
     * it.
     */
    public boolean reportClose;
    /**
     * While true, neither key 13, the close item nor an outside release closes the menu.
     */
    boolean active;
    public boolean open;
    public byte waitCounter;
    /**
     * Index of the highlighted cell, or -1 for none.
     */
    public int selected;
    private Vector items;
    private ListItem backItem = new ListItem(Strings.back, 0);
    private ListItem closeItem;
    /**
     * Rebuilt on every update; non-null only when the highlighted item is a removable contact.
     */
    private ListItem hoverItem;
    private static Image normalIcon;
    private static Image selectedIcon;
    private boolean flingStopped;
    private int originX;
    private int baseY;
    private int startY;
    private int holdFrames;
    /**
     * Frames left before advance activates the selected item; 0 means none pending.
     */
    private int delay;
    /**
     * x where the current press began, or -1000 once a long press or tap has used it.
     */
    private int pressX;
    /**
     * Hundredths of a pixel per frame; a positive value scrolls toward maxScroll.
     */
    private int velocity;
    private boolean snapping = false;
    private int[] history;
    /**
     * Leftover of the easing step in sixteenths of a pixel, kept between 0 and 15.
     */
    private int scrollAccum;
    private int scrollDelta;
    /**
     * Scroll offset the row eases toward, held between 0 and maxScroll.
     */
    private static int targetScroll;
    /**
     * Offset draw translates by; during a drag it can leave 0 to maxScroll.
     */
    private static int scrollPos;
    private int itemWidth;
    private int areaHeight;
    private static int maxScroll;
    private static int decayTimer;
    /**
     * Width of the hit rectangle that starts drags and decides outside releases, together with
     * originX, startY and areaHeight.
     */
    private int touchWidth;
}
