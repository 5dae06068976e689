/*
 * Shows a horizontal strip of 60-pixel cells near the bottom of the screen, each an icon with a
 * centred label, and turns keys, pointer drags, taps and flings into a selected entry that opens a
 * few frames later. setItems lays out a Vector of ListItem and resets scrolling. update reads
 * Screen key and pointer state and sets scrollTarget, scrollPos, momentum and delay. animate
 * applies momentum, eases scrollPos toward scrollTarget and activates the selected entry when
 * delay runs out, while paint draws the row at the eased offset. Scroll offsets, limits and icons
 * are static and shared by all instances, and constants and icons must be loaded by initStatics,
 * which the static initializer runs, before any instance is built.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollMenu implements Listener {
   /**
    * When 0, activating an entry through animate also sets active to false, closing the menu.
    */
   public int page;
   private Vector items;
   private int baseY;
   /**
    * Index of the highlighted cell; -1 means none, which touch mode starts with and any drag
    * movement sets.
    */
   public int selected;
   private static Image normalIcon;
   private static Image selectedIcon;
   /**
    * Width of the pointer hit box: all cells minus one pixel, capped at screen width minus 2.
    */
   private int contentSize;
   /**
    * Calls of animate left before the selected entry is activated; 0 means nothing is pending.
    */
   private int delay;
   public boolean active;
   private int cellWidth;
   private int startX;
   private int cellHeight;
   /**
    * While true, neither slot 13, a tap on closeItem nor a release outside the strip closes the
    * menu; setItems clears it.
    */
   boolean ready;
   /**
    * When true, the first close sends one message through SkillManager and the flag drops to
    * false, so it goes out at most once until set again.
    */
   public boolean reportClose;
   private int bottomY;
   /**
    * Update calls the pointer has stayed down during the current drag; above 5 it counts as a
    * hold.
    */
   private int moved;
   private boolean scrolling;
   /**
    * Fling speed in hundredths of a pixel per call; -1000 moves scrollTarget by -10 on each
    * animate call.
    */
   private int momentum;
   /**
    * Last three pointer X samples, newest at index 0; the fling estimate reads all three.
    */
   private int[] history;
   /**
    * True when the current press stopped a running fling, so its release is neither a tap nor a
    * hold selection.
    */
   private boolean snapped;
   /**
    * Fixed-point accumulator for easing; its low four bits carry the sub-pixel remainder between
    * calls.
    */
   private int velocity;
   private int delta;
   /**
    * While positive, a release outside the strip does not close the menu; update lowers it by one
    * per call.
    */
   public byte waitTimer;
   /**
    * X where the drag started, or -1000 once a hold or tap has selected, so the same press cannot
    * select twice and fails the tap distance test.
    */
   private int pressPos;
   private ListItem backItem;
   private ListItem closeItem;
   /**
    * Offset paint shifts the row by; it may pass the 0..maxScroll range while dragging and is
    * eased back afterwards.
    */
   private static int scrollPos;
   private static int scrollTarget;
   /**
    * Largest offset: total cell width minus screen width, never below 0.
    */
   private static int maxScroll;
   private static int decay;
   /**
    * Remove offer for the selected contact, rebuilt on each update; key slot 5 reads the one built
    * in the previous call.
    */
   private ListItem pendingItem;
   private static int[] constants;

   static {
      Static.regClass(10);
      initStatics();
   }

   public ScrollMenu() {
      // Back entry, run by key slot 12 when its action is positive.
      this.backItem = new ListItem(Strings.backLabel, constants[0]);
      // Exists only without touch, 71 pixels from the right edge and one pixel below the soft-key
      // line; update checks taps on it with Layout.isTapped.
      this.closeItem = Screen.touchMode
         ? null
         : new ListItem(
            Strings.closeLabel, constants[0], Screen.screenWidth - constants[1], Screen.screenHeight - Layout.SOFT_KEY_HEIGHT + constants[2]
         );
      this.pendingItem = null;
      // Holds three pointer X samples for the fling estimate.
      this.history = new int[constants[3]];
   }

   public void setPage(int page) {
      this.page = page;
   }

   public final void setItems(Vector list) {
      // Each new set starts not ready and without a pending close report.
      this.ready = constants[0] != 0;
      this.reportClose = constants[0] != 0;
      Focus.current = null;
      Navigator.refresh();
      // An empty list changes nothing beyond these resets, so the previous entries and layout
      // stay.
      if (list.size() != constants[0]) {
         this.items = list;
         // Cells are square, 60 by 60, and labels wrap to fit 52 pixels, leaving 4 on each side.
         this.cellWidth = constants[4];
         this.cellHeight = constants[4];

         // labels wider than a cell are split into several lines
         for (int index = constants[0]; !atLeast(index, list.size()); index++) {
            ListItem item = (ListItem)list.elementAt(index);
            if (greater(Fonts.normalFont.stringWidth(item.text), this.cellWidth - constants[5])) {
               item.lines = Fonts.normalFont.trimmed(item.text, this.cellWidth - constants[5]);
            }
         }

         // Centres the row: 3 cells on a 240-pixel screen give (240 - 180) / 2 = 30; a row wider
         // than the screen starts at 1.
         this.startX = (Screen.screenWidth - list.size() * this.cellWidth) / constants[6];
         if (less(this.startX, constants[2])) {
            this.startX = constants[2];
         }

         // Places the strip above one text line plus a 1-pixel gap; touch mode lifts it 3 pixels
         // more.
         this.bottomY = Screen.screenHeight - this.cellHeight - (Metrics.lineHeight + constants[2]);
         if (nonZero(Screen.touchMode ? 1 : 0)) {
            this.bottomY -= constants[3];
         }

         this.baseY = this.bottomY;
         this.active = constants[2] != 0;
         this.selected = constants[0];
         // Example: 8 cells on a 240-pixel screen give 480 - 240 = 240; a row that fits gives 0
         // and cannot scroll.
         maxScroll = this.items.size() * this.cellWidth - Screen.screenWidth;
         if (maxScroll < constants[0]) {
            maxScroll = constants[0];
         }

         scrollTarget = constants[0];
         scrollPos = constants[0];
         decay = constants[7];
         this.contentSize = list.size() * this.cellWidth - constants[2];
         if (greater(this.contentSize, Screen.screenWidth - constants[6])) {
            this.contentSize = Screen.screenWidth - constants[6];
         }

         // Touch mode starts with nothing highlighted.
         if (nonZero(Screen.touchMode ? 1 : 0)) {
            this.selected = constants[8];
         }
      }
   }

   /**
    * After this, constants is null. initStatics must run again before any instance is built or
    * used.
    */
   public static void clears() {
      constants = null;
      normalIcon = selectedIcon = null;
      // Also resets the shared scroll offsets and range that every instance reads.
      decay = maxScroll = scrollTarget = scrollPos = 0;
   }

   /**
    * After clears, calling this again restores the constants and reloads both icons.
    */
   public static void initStatics() {
      initConstants();
      normalIcon = Screen.loadImage("/hd/btnlBig0.png");
      selectedIcon = Screen.loadImage("/hd/btnlBig1.png");
   }

   /**
    * Does nothing unless active. Takes at most one key per call in priority order, then rebuilds
    * the remove offer, recentres after key moves, and handles pointer press, drag, hold, tap,
    * fling and outside release.
    */
   public final void update() {
      if (nonZero(this.active ? 1 : 0)) {
         if (positive(this.waitTimer)) {
            System.out.print("wait=" + this.waitTimer);
            this.waitTimer -= constants[2];
         }

         boolean navigated = constants[0] != 0;
         // Slots 2 and 8 step back and slots 4 and 6 step forward, wrapping at both ends; from -1
         // a step back reaches the last entry and a step forward reaches 0.
         if (!isZero(Screen.keys[constants[6]] ? 1 : 0)) {
            navigated = constants[2] != 0;
            if (--this.selected < constants[0]) {
               this.selected = this.items.size() - constants[2];
            }
         } else if (!isZero(Screen.keys[constants[9]] ? 1 : 0)) {
            navigated = constants[2] != 0;
            if (--this.selected < constants[0]) {
               this.selected = this.items.size() - constants[2];
            }
         } else if (!isZero(Screen.keys[constants[5]] ? 1 : 0)) {
            navigated = constants[2] != 0;
            if (++this.selected > this.items.size() - constants[2]) {
               this.selected = constants[0];
            }
         } else if (!isZero(Screen.keys[constants[10]] ? 1 : 0)) {
            navigated = constants[2] != 0;
            if (++this.selected > this.items.size() - constants[2]) {
               this.selected = constants[0];
            }
         } else if (!isZero(Screen.keys[constants[11]] ? 1 : 0)) {
            // An offer owned by the current Session2 goes to that session; any other owner is
            // handled here by handleEvent.
            if (notNull(this.pendingItem)) {
               if (positive(this.pendingItem.action)) {
                  if (same(this.pendingItem.owner, Session2.current())) {
                     Session2.current().sendAction(this.pendingItem.action, this.pendingItem.value);
                  } else {
                     this.handleEvent(this.pendingItem.action, this.pendingItem.value);
                  }
               }
            } else {
               // With no pending offer, activation of the selected entry is deferred two animate
               // frames.
               this.delay = constants[6];
            }
         } else if (!isZero(Screen.keys[constants[12]] ? 1 : 0)) {
            // Slot 12 runs the back entry's action if positive; otherwise it schedules activation
            // of the selected entry like slot 5.
            if (positive(this.backItem.action)) {
               System.out.println(this.backItem.action);
               this.handleEvent(this.backItem.action, this.backItem.value);
            } else {
               this.delay = constants[6];
            }
         } else if (isZero(this.ready ? 1 : 0)
            && (!isZero(Screen.keys[constants[13]] ? 1 : 0) || nonZero(Layout.isTapped(this.closeItem) ? 1 : 0))) {
            // Slot 13 or a tap on closeItem closes the menu unless ready is set.
            this.active = constants[0] != 0;
            Navigator.refresh();
            if (nonZero(this.reportClose ? 1 : 0)) {
               SkillManager.instance().send((byte)constants[2], GameContext.context().world.board.id, Screen.localPlayer.id, constants[0]);
               this.reportClose = constants[0] != 0;
            }
         }

         // The remove offer is rebuilt every frame. It exists only in select mode, without touch,
         // when the selected label matches a contact of status 2.
         this.pendingItem = null;
         if (nonZero(Session2.selectMode ? 1 : 0) && isZero(Screen.touchMode ? 1 : 0)) {
            if (notEqual(this.selected, constants[8])) {
               ListItem item = (ListItem)this.items.elementAt(this.selected);
               Contact contact;
               if (notNull(contact = ContactBook.instance().findContact(item.text)) && equal(contact.status, constants[6])) {
                  this.pendingItem = new ListItem(Strings.removeLabel, this, constants[14], contact);
               }
            }
         }

         if (navigated) {
            // Centres the selected cell: on a 240-pixel screen with 8 cells, selected 4 gives 240
            // + 60 - 120 = 180, within maxScroll 240.
            scrollTarget = this.selected * this.cellWidth + this.cellWidth - Screen.screenWidth / constants[6];
            if (scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if (scrollTarget < constants[0]) {
               scrollTarget = constants[0];
            }

            // wrapping to the first or last entry jumps instead of sliding
            if (!notEqual(this.selected, this.items.size() - constants[2]) || isZero(this.selected)) {
               scrollPos = scrollTarget;
            }
         }

         // A drag that started inside and ends outside takes the release branch instead. The hit
         // box uses bottomY and screen coordinates, not the scroll offset.
         if (notPositive(this.waitTimer)
            && isZero(this.ready ? 1 : 0)
            && nonZero(Screen.released ? 1 : 0)
            && isZero(Screen.isInRange(this.startX, this.bottomY, this.contentSize, this.cellHeight) ? 1 : 0)
            && isZero(this.scrolling ? 1 : 0)) {
            // released outside the menu: close it
            this.scrolling = constants[0] != 0;
            this.active = constants[0] != 0;
            Screen.released = constants[0] != 0;
            this.moved = this.pressPos = constants[0];
            if (nonZero(this.reportClose ? 1 : 0)) {
               SkillManager.instance().send((byte)constants[2], GameContext.context().world.board.id, Screen.localPlayer.id, constants[0]);
               this.reportClose = constants[0] != 0;
            }
         } else {
            if (nonZero(Screen.pointerDown ? 1 : 0)) {
               if (isZero(this.scrolling ? 1 : 0)
                  && nonZero(Screen.isInRange(this.startX, this.bottomY, this.contentSize, this.cellHeight) ? 1 : 0)) {
                  // Filling every sample with the press X makes the first drag step and the fling
                  // travel start at 0.
                  for (int index = constants[0]; !atLeast(index, this.history.length); index++) {
                     this.history[index] = Screen.pointerX;
                  }

                  this.pressPos = Screen.pointerX;
                  this.scrolling = constants[2] != 0;
                  // Pressing while a fling runs stops it and marks the press as snapped.
                  this.snapped = nonZero(this.momentum) ? constants[2] != 0 : constants[0] != 0;
                  this.momentum = constants[0];
               } else if (nonZero(this.scrolling ? 1 : 0)) {
                  this.moved += constants[2];
                  // A pointer held more than 5 calls at its start X selects the cell under it;
                  // with startX 1, scrollTarget 60 and pointerX 100: (60 + 100 - 1) / 60 = 2.
                  if (greater(this.moved, constants[11])
                     && equal(this.pressPos, Screen.pointerX)
                     && isZero(this.snapped ? 1 : 0)) {
                     this.pressPos = constants[15];
                     this.selected = (scrollTarget + Screen.pointerX - this.startX) / this.cellWidth;
                  }

                  // Movement since the previous call; any movement drops the highlight.
                  int step = Screen.pointerX - this.history[constants[0]];
                  if (nonZero(step) && notEqual(this.selected, constants[8])) {
                     this.selected = constants[8];
                  }

                  // Shifts the samples one place older before storing the new X.
                  for (int index = this.history.length - constants[2]; !notPositive(index); index--) {
                     this.history[index] = this.history[index - constants[2]];
                  }

                  this.history[constants[0]] = Screen.pointerX;
                  // Dragging right lowers the offset so the content follows the finger;
                  // scrollTarget is clamped but scrollPos is not, which lets it pull past the
                  // ends.
                  scrollTarget -= step;
                  if (scrollTarget < constants[0]) {
                     scrollTarget = constants[0];
                  }

                  if (greater(scrollTarget, maxScroll)) {
                     scrollTarget = maxScroll;
                  }

                  // dragging past either end moves at half speed
                  if (!nonNegative(scrollPos) || greater(scrollPos, maxScroll)) {
                     // Integer division truncates toward zero: 5 becomes 2 and -5 becomes -2.
                     step /= constants[6];
                  }

                  scrollPos -= step;
               }
            }

            // Release ends the drag and picks one outcome: a tap, an entry already chosen by a
            // hold, or an edge snap or fling.
            if (nonZero(Screen.released ? 1 : 0) && nonZero(this.scrolling ? 1 : 0)) {
               int step = Screen.pointerX - this.history[constants[0]];
               Screen.released = constants[0] != 0;
               // Both distances must be under 20 pixels; after a hold pressPos is -1000, so this
               // test fails.
               if (less(Math.abs(step), constants[16])
                  && less(Math.abs(Screen.pointerX - this.pressPos), constants[16])
                  && isZero(this.snapped ? 1 : 0)) {
                  // a tap: pick the entry under the pointer, the last one for a tap that ends past it
                  this.momentum = constants[0];
                  scrollTarget = scrollPos;
                  this.pressPos = constants[15];
                  // A tap up to 59 pixels left of the first cell truncates to 0; further left
                  // gives a negative index that animate does not activate. The entry opens after
                  // 10 animate calls.
                  this.selected = (scrollTarget + Screen.pointerX - this.startX) / this.cellWidth;
                  if (atLeast(this.selected, this.items.size())) {
                     this.selected = this.items.size() - constants[2];
                  }

                  this.moved = constants[0];
                  this.delay = constants[17];
               } else if (notEqual(this.selected, constants[8]) && greater(this.moved, constants[11])) {
                  this.moved = constants[0];
                  this.delay = constants[2];
               } else if (equal(this.selected, constants[8]) && isZero(this.snapped ? 1 : 0)) {
                  if (negative(scrollPos)) {
                     scrollTarget = constants[0];
                  } else if (greater(scrollPos, maxScroll)) {
                     scrollTarget = maxScroll;
                  } else {
                     // fling speed from the last three pointer moves
                     int travel;
                     int speed;
                     // The three differences telescope, so travel equals pointerX minus the oldest
                     // history entry. Speed is only ±10 or 0, and momentum becomes ∓1000.
                     if (greater(travel = Screen.pointerX - this.history[constants[0]] + (this.history[constants[0]] - this.history[constants[2]]) + (this.history[constants[2]] - this.history[constants[6]]), constants[17])) {
                        speed = constants[17];
                     } else if (less(travel, constants[18])) {
                        speed = constants[18];
                     } else {
                        speed = constants[0];
                     }

                     // Example: history[2] at 50 and a release at 80 give travel 30, speed 10 and
                     // momentum -1000, so animate lowers scrollTarget.
                     this.momentum = -speed * constants[19];
                  }
               }

               this.scrolling = constants[0] != 0;
               this.moved = constants[0];
               Screen.released = constants[0] != 0;
            }

            Screen.clearRelease();
            Screen.flush();
         }
      }
   }

   /**
    * Advances one frame: fling momentum, easing of the drawn offset, and the activation countdown
    * that update sets.
    */
   public final void animate() {
      if (nonZero(this.momentum) && isZero(this.scrolling ? 1 : 0)) {
         // Momentum -1000 moves the target 10 pixels per call. Inside the range the drawn offset
         // follows at once; at an end the target is clamped and easing carries scrollPos there.
         if (negative(scrollTarget += this.momentum / constants[19])) {
            scrollTarget = constants[0];
         } else if (greater(scrollTarget, maxScroll)) {
            scrollTarget = maxScroll;
         } else {
            scrollPos = scrollTarget;
         }

         // Shrinks by a tenth each call, truncated: 1000, 900, 810, 729, 656; values strictly
         // between -100 and 100 stop the fling, so one from 1000 runs 22 calls.
         this.momentum = this.momentum * constants[22] / constants[17];
         if (less(this.momentum, constants[19]) && greater(this.momentum, constants[23])) {
            this.momentum = constants[0];
         }
      }

      // ease the drawn position towards the target
      if (notEqual(scrollPos, scrollTarget) && isZero(this.scrolling ? 1 : 0)) {
         // Fixed point with 4 fractional bits: four times the gap is added and whole pixels taken
         // with >> 4, about a quarter of the gap per call. From 0 to 100: 400 moves 25, then 300
         // moves 18 and keeps 12. The mask keeps 0..15, which with the arithmetic shift also works
         // for negative gaps.
         this.delta = scrollTarget - scrollPos << constants[6];
         this.velocity += this.delta;
         scrollPos += this.velocity >> constants[9];
         this.velocity &= constants[24];
      }

      // slide the bar up into place
      if (greater(this.baseY, this.bottomY)) {
         int step;
         if (less(step = this.baseY - this.bottomY >> constants[2], constants[2])) {
            step = constants[2];
         }

         this.baseY -= step;
      }

      if (nonZero(decay) && negative(decay >>= constants[2])) {
         decay = constants[0];
      }

      // While counting down, selectMode is forced off on each call, which stops contact blinking
      // and the remove offer.
      if (positive(this.delay)) {
         this.delay -= constants[2];
         Session2.selectMode = constants[0] != 0;
         if (isZero(this.delay)) {
            // Page 0 closes the menu as its entry opens; other pages stay open.
            if (isZero(this.page)) {
               this.active = constants[0] != 0;
            }

            ListItem item;
            // A negative selection, from none or from a tap left of the row, activates nothing.
            if (nonNegative(this.selected) && notNull(item = (ListItem)this.items.elementAt(this.selected))) {
               item.activate();
            }
         }
      }
   }

   /**
    * Both branches draw the same row; without touch, icons and labels sit 23 pixels higher.
    */
   public final void paint(Graphics g) {
      try {
         // Clears any earlier translation, then shifts left by scrollPos, so cell i starts at
         // startX + i * 60 - scrollPos.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.translate(-scrollPos, constants[0]);
         if (nonZero(Screen.touchMode ? 1 : 0)) {
            for (int index = constants[0]; !atLeast(index, this.items.size()); index++) {
               if (equal(index, this.selected)) {
                  // Icons sit one pixel inside the cell; only the selected index uses
                  // selectedIcon, and none does when selected is -1.
                  g.drawImage(selectedIcon, this.startX + index * this.cellWidth + constants[2], this.baseY + constants[2], constants[0]);
               } else {
                  g.drawImage(normalIcon, this.startX + index * this.cellWidth + constants[2], this.baseY + constants[2], constants[0]);
               }

               String[] lines;
               // Unwrapped labels draw as one line.
               if (isNull(lines = ((ListItem)this.items.elementAt(index)).lines)) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((ListItem)this.items.elementAt(index)).text;
               }

               // Centres 14-pixel lines in the 60-pixel cell: two lines give (60 - 28) / 2 = 16,
               // so they start at baseY + 17 and baseY + 31.
               int textY = this.baseY + (this.cellHeight - lines.length * constants[20]) / constants[6] + constants[2];

               for (int line = constants[0]; !atLeast(line, lines.length); line++) {
                  // In select mode, labels found in ContactBook are bold when the frame number mod
                  // 10 is 6 to 9, and normal otherwise; text x is the cell centre minus 2.
                  if (nonZero(Session2.selectMode ? 1 : 0)) {
                     if (isZero(ContactBook.instance().contains(lines[line]) ? 1 : 0)) {
                        Fonts.normalFont
                           .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     } else if (greater(Screen.frame % constants[17], constants[11])) {
                        // known contacts blink
                        Fonts.bold
                           .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     } else {
                        Fonts.normalFont
                           .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     }
                  } else {
                     Fonts.normalFont
                        .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                  }
               }
            }
         } else {
            for (int index = constants[0]; !atLeast(index, this.items.size()); index++) {
               if (equal(index, this.selected)) {
                  g.drawImage(
                     selectedIcon,
                     this.startX + index * this.cellWidth + constants[2],
                     this.baseY + constants[2] - constants[21],
                     constants[0]
                  );
               } else {
                  g.drawImage(
                     normalIcon,
                     this.startX + index * this.cellWidth + constants[2],
                     this.baseY + constants[2] - constants[21],
                     constants[0]
                  );
               }

               String[] lines;
               if (isNull(lines = ((ListItem)this.items.elementAt(index)).lines)) {
                  lines = new String[constants[2]];
                  lines[constants[0]] = ((ListItem)this.items.elementAt(index)).text;
               }

               int textY = this.baseY + (this.cellHeight - lines.length * constants[20]) / constants[6] + constants[2] - constants[21];

               for (int line = constants[0]; !atLeast(line, lines.length); line++) {
                  if (nonZero(Session2.selectMode ? 1 : 0)) {
                     if (isZero(ContactBook.instance().contains(lines[line]) ? 1 : 0)) {
                        Fonts.normalFont
                           .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     } else if (greater(Screen.frame % constants[17], constants[11])) {
                        Fonts.bold
                           .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     } else {
                        Fonts.normalFont
                           .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                     }
                  } else {
                     Fonts.normalFont
                        .draw(g, lines[line], this.startX + index * this.cellWidth + this.cellWidth / constants[6] - constants[6], textY + line * constants[20], constants[6]);
                  }
               }
            }
         }

         // Leaves the Graphics at the origin for later drawing; an exception skips this and only
         // prints its trace.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   @Override
   public final void handleEvent(int event, Object data) {
      // Only event 1000, the remove offer built in update, does anything; data is the Contact to
      // drop.
      if (equal(event, constants[14])) {
         Contact removed = (Contact)data;
         // Entries are rebuilt from the contact list because each contact entry carries its
         // position as an Integer, and removal shifts later positions down.
         this.items.removeAllElements();
         ContactBook.instance().remove(removed.name);
         ContactBook.instance().contacts.removeElement(removed);

         for (int index = constants[0]; !atLeast(index, ContactBook.instance().contacts.size()); index++) {
            Contact contact = (Contact)ContactBook.instance().contacts.elementAt(index);
            // Contact entries use event 12001 with their index; settings and cancel follow with
            // 12006 and 12008 and no data.
            this.items.addElement(new ListItem(contact.name, null, constants[25], new Integer(index)));
         }

         this.items.addElement(new ListItem(Strings.settingsLabel, null, constants[26], null));
         this.items.addElement(new ListItem(Strings.cancelLabel, null, constants[27], null));

         // Repeats the setItems layout for the new count, keeping cellWidth, bottomY, selected and
         // active.
         for (int index = constants[0]; !atLeast(index, this.items.size()); index++) {
            ListItem item = (ListItem)this.items.elementAt(index);
            if (greater(Fonts.normalFont.stringWidth(item.text), this.cellWidth - constants[5])) {
               item.lines = Fonts.normalFont.trimmed(item.text, this.cellWidth - constants[5]);
            }
         }

         this.startX = (Screen.screenWidth - this.items.size() * this.cellWidth) / constants[6];
         if (less(this.startX, constants[2])) {
            this.startX = constants[2];
         }

         this.contentSize = this.items.size() * this.cellWidth - constants[2];
         if (greater(this.contentSize, Screen.screenWidth - constants[6])) {
            this.contentSize = Screen.screenWidth - constants[6];
         }

         maxScroll = this.items.size() * this.cellWidth - Screen.screenWidth;
         if (maxScroll < constants[0]) {
            maxScroll = constants[0];
         }

         // Recentres on the kept selection the same way key moves do in update.
         if (greater(scrollTarget = this.selected * this.cellWidth + this.cellWidth - Screen.screenWidth / constants[6], maxScroll)) {
            scrollTarget = maxScroll;
         }

         if (negative(scrollTarget)) {
            scrollTarget = constants[0];
         }

         if (!notEqual(this.selected, this.items.size() - constants[2]) || isZero(this.selected)) {
            scrollPos = scrollTarget;
         }
      }
   }

   /**
    * Comparison helpers used by the conditions above; same compares references.
    */
   private static boolean same(Object value, Object other) {
      return value == other;
   }

   private static boolean nonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean nonNegative(int value) {
      return value >= 0;
   }

   private static boolean notNull(Object value) {
      return value != null;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean positive(int value) {
      return value > 0;
   }

   private static boolean notPositive(int value) {
      return value <= 0;
   }

   private static boolean negative(int value) {
      return value < 0;
   }

   private static boolean greater(int value, int other) {
      return value > other;
   }

   private static boolean atLeast(int value, int other) {
      return value >= other;
   }

   private static boolean less(int value, int other) {
      return value < other;
   }

   private static boolean notEqual(int value, int other) {
      return value != other;
   }

   private static boolean equal(int value, int other) {
      return value == other;
   }

   // numeric values shared by the menu's layout, scrolling and events
   private static void initConstants() {
      // Index 14 is the remove event, 15 the pressPos marker, and 25 to 27 the event codes of
      // rebuilt entries.
      constants = new int[28];
      constants[0] = 0;
      constants[1] = 71;
      constants[2] = 1;
      constants[3] = 3;
      constants[4] = 60;
      constants[5] = 8;
      constants[6] = 2;
      constants[7] = 50;
      constants[8] = -1;
      constants[9] = 4;
      constants[10] = 6;
      constants[11] = 5;
      constants[12] = 12;
      constants[13] = 13;
      constants[14] = 1000;
      constants[15] = -1000;
      constants[16] = 20;
      constants[17] = 10;
      constants[18] = -10;
      constants[19] = 100;
      constants[20] = 14;
      constants[21] = 23;
      constants[22] = 9;
      constants[23] = -100;
      constants[24] = 15;
      constants[25] = 12001;
      constants[26] = 12006;
      constants[27] = 12008;
   }
}
