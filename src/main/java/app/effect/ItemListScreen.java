/*
 * Shows a horizontally scrolling row of fixed-size cells, each a ListItem, and drives it from keys
 * and the pointer each frame. setItems lays out the row and opens it. update reads keys and
 * pointer, moves the selection, tracks drags and turns a release into a tap, hold or fling.
 * advanceScroll then advances the fling, eases currentOffset toward targetOffset and counts down
 * holdTimer to run the chosen cell, and paint draws the cells shifted by currentOffset. The scroll
 * offsets, maxScroll, images and constants table are static, so all instances share them, and
 * constants must be filled by initStatics before any method runs.
 */
package app.effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * @class ItemListScreen - 游戏中的物品列表UI组件
 * 用于显示和管理物品列表，支持滚动和选择功能
 */
public final class ItemListScreen implements Listener {

    /**
     * -1 means no cell is selected: compact mode starts that way, a drag frame with motion sets
     * it, and paint then highlights nothing.
     */
    public int selectedIndex;                   // Currently highlighted item
    /**
     * Vector of ListItem; handleEvent empties and refills this same Vector in place, so whoever
     * passed it to setItems sees the rebuilt contents.
     */
    private Vector items;
    private int leftMargin;                     // X offset for centering the row
    private int bottomLimit;   // Y offset for the whole row
    /**
     * Y at which cells are drawn; setItems sets it equal to bottomLimit.
     */
    private int drawY;
    /**
     * update lowers it by one per frame; while it is positive a held pointer outside the row does
     * not close the list.
     */
    public byte waitTimer;     // Frames to wait before accepting touches
    /**
     * While false, key 13, a visible back item or a touch outside the row closes the list;
     * setItems sets it to false.
     */
    boolean ready;
    /**
     * Holds the x where the current press began, and is set to -1000 once the press has become a
     * hold or a tap, so later distance checks against it fail.
     */
    private int scrollStep;
    private int itemWidth;     // Pixel width of one cell
    private int itemHeight;    // Pixel height of one cell

    private int scrollDelta;
    private int scrollRemainder;        // Fractional remainder of the easing step, in 1/16 px
    /**
     * Index 0 is the newest sample; older ones shift toward the end each drag frame.
     */
    private int[] history;              // Last N pointer values for fling
    private boolean snapping;         // True while following the pointer
    /**
     * Static, so every instance shares one scroll position; paint uses currentOffset, targetOffset
     * is where it is heading, and only currentOffset may leave 0..maxScroll, while dragging past
     * an end.
     */
    private static int currentOffset;
    private static int targetOffset;
    private static int maxScroll;
    /**
     * While nonzero, running a cell when holdTimer reaches zero leaves animating true, so the list
     * stays open.
     */
    public int stateCode;
    /**
     * When set, closing the list sends one message through Messenger and then clears the flag;
     * setItems clears it too.
     */
    public boolean reportClose;

    private ListItem backItem;                  // "Back" button item
    /**
     * Rebuilt in update each frame from the selected cell, and read by the key 5 branch on the
     * next frame, before it is cleared and rebuilt.
     */
    private ListItem pendingItem;
    private int moveSteps;                     // Frames since the press started
    /**
     * Run by key 12 when its action is positive; otherwise key 12 starts a 2-frame countdown that
     * runs the selected cell.
     */
    private ListItem defaultItem;
    private boolean reversed;         // True when the press interrupted a running fling
    /**
     * Frames left before the selected cell's tick runs: 10 after a tap, 2 after key 5 or 12, 1
     * after a hold release.
     */
    private int holdTimer;
    private static int decayTimer;
    private int flingSpeed;             // Current fling velocity in px/frame *100
    /**
     * Hit-box width used with leftMargin, bottomLimit and itemHeight for pointer tests: 60 px per
     * cell minus 1, capped at the screen width minus 2.
     */
    private int contentWidth;                   // Width of the whole row of items
    /**
     * Each helper wraps one comparison; booleans are turned into 1 or 0 before isZero or
     * isNonZero, so every test reads as an integer check.
     */
    private static boolean isNegative(int a) {return a<0;}
    private static boolean isNonZero(int a) {return a!=0;}
    private static boolean isZero(int a) {return a==0;}
    private static boolean isGreater(int a, int b) {return a>b;}
    private static boolean isNonPositive(int a) {return a<=0;}
    private static boolean isPositive(int a) {return a>0;}
    private static boolean isNotEqual(int a, int b) {return a!=b;}
    private static boolean isEqual(int a, int b) {return a==b;}
    private static boolean isSame(Object a, Object b) {return a==b;}
    private static boolean isLess(int a, int b) {return a<b;}
    private static boolean isAtLeast(int a, int b) {return a>=b;}
    private static boolean isNull(Object a) {return a==null;}
    private static boolean isNotNegative(int a) {return a>=0;}
    private static boolean isNotNull(Object a) {return a!=null;}

    /**
     * 构造函数 - 初始化物品列表屏幕组件
     * 设置默认项目、后退项目和历史数组
     */
    public ItemListScreen() {
        this.defaultItem = new ListItem(Strings.defaultLabel, constants[0]);
        ListItem item;
        // The back item exists only outside compact mode, placed 71 px left of the right edge at y
        // = screen height minus Layout.barHeight plus 1.
        if (isNonZero(Screen.compact ? 1 : 0)) {
            item = null;
        } else {
            item = new ListItem(Strings.backLabel, constants[0],
                            Screen.width - constants[1],
                            Screen.height - Layout.barHeight + constants[2]);
        }
        backItem = item;
        pendingItem = null;
        history = new int[constants[3]];
    }

    /**
     * 设置物品列表并初始化相关属性
     * @param list 要显示的物品列表
     */
    public final void setItems(Vector list) {
        // Both flags go false on every call, even with an empty list, which otherwise leaves
        // items, the layout and animating as they were.
        ready = constants[0] != 0;
        reportClose = constants[0] != 0;
        Focus.target = null;
        Navigator.refresh();
        if (isNonZero(list.size())) {
            items = list;
            itemWidth = constants[4];
            itemHeight = constants[4];
            // Labels wider than 52 px, the 60 px cell less 8, are wrapped once into lines here;
            // paint draws lines when set and the plain text otherwise.
            for (int i = constants[0]; !isAtLeast(i, list.size()); i++) {
                // label须要换行存储
                ListItem item = (ListItem) list.elementAt(i);
                int labelWidth = Fonts.font.width(item.text);
                if (isGreater(labelWidth, itemWidth - constants[5])) {
                    item.lines = Fonts.font.wrap(item.text, itemWidth - constants[5]);
                }
            }
            // Centers the row when it fits: 3 cells of 60 px on a 240 px screen give (240 - 180) /
            // 2 = 30; a row wider than the screen gives a negative value, raised to 1.
            leftMargin = (Screen.width - list.size() * itemWidth) / constants[6];
            if (isLess(leftMargin, constants[2])) {
                leftMargin = constants[2];
            }
            // Top y of the row: one cell height plus a text line and 1 px above the bottom edge,
            // and 3 px higher still in compact mode.
            bottomLimit = Screen.height - itemHeight - (Metrics.lineHeight + constants[2]);
            if (isNonZero(Screen.compact? 1:0)) {
                bottomLimit -= constants[3];
            }
            drawY = bottomLimit;
            // update does nothing until this is true, and every close path sets it false again.
            animating = constants[2] != 0;
            selectedIndex = constants[0];
            // Row width minus screen width, floored at 0: 5 cells on a 240 px screen give 300 -
            // 240 = 60.
            maxScroll = items.size() * itemWidth - Screen.width;
            if (isNegative(maxScroll)) {
                maxScroll = constants[0];
            }
            currentOffset = constants[0];
            targetOffset = constants[0];
            decayTimer = constants[7];
            // 4 cells give 239, which on a 240 px screen is capped to 238.
            contentWidth = list.size() * itemWidth - constants[2];
            if (isGreater(contentWidth, Screen.width-constants[6])) {
                contentWidth = Screen.width-constants[6];
            }
            // Compact mode starts with nothing selected, so no cell is highlighted until a key or
            // tap picks one.
            if (isNonZero(Screen.compact? 1:0)) {
                selectedIndex = constants[8];
            }
        }
    }

    /**
     * 帧更新 - 处理用户输入、触摸事件和滚动动画
     */
    public final void update() {
        // The whole frame, input and redraw included, is skipped while the list is closed.
        if (isNonZero(animating ? 1 : 0)) {
            if (isPositive(waitTimer)) {
                System.out.print("wait=" + waitTimer);
                waitTimer -= constants[2];
            }

            // Set only when a key moves the selection, so targetOffset is recomputed below only
            // then.
            int statusFlag = constants[0];

            // Keys 2 or 4 step the selection back and keys 8 or 6 step it forward, each wrapping
            // round the ends; only when none of these is down are keys 5, 12 and 13 checked, in
            // that order.
            if (isZero(Screen.keys[constants[6]] ? 1 : 0)
                    && isZero(Screen.keys[constants[9]] ? 1 : 0)) {
                if (isZero(Screen.keys[constants[5]] ? 1 : 0)
                        && isZero(Screen.keys[constants[10]] ? 1 : 0)) {
                    if (isNonZero(Screen.keys[constants[11]] ? 1 : 0)) {
                        // pendingItem here is the one built on the previous frame; with none, key
                        // 5 instead starts a 2-frame countdown that runs the selected cell.
                        if (isNotNull(pendingItem)) {
                            if (isPositive(pendingItem.action)) {
                                // An item owned by the current session is dispatched to it; items
                                // with any other owner, such as the contact action built below
                                // with this screen as owner, go to handleEvent.
                                if (isSame(pendingItem.owner, Session2.current())) {
                                    Session2.current().dispatch(pendingItem.action, pendingItem.data);
                                } else {
                                    handleEvent(pendingItem.action, pendingItem.data);
                                }
                            }
                        } else {
                            holdTimer = constants[6];
                        }
                    } else if (isNonZero(Screen.keys[constants[12]] ? 1 : 0)) {
                        if (isPositive(defaultItem.action)) {
                            System.out.println(defaultItem.action);
                            handleEvent(defaultItem.action, defaultItem.data);
                        } else {
                            holdTimer = constants[6];
                        }
                    } else if (isZero(ready ? 1 : 0)
                            && (!isZero(Screen.keys[constants[13]] ? 1 : 0)
                            || isNonZero(Layout.visible(backItem) ? 1 : 0))) {
                        // Key 13 or Layout.visible reporting the back item closes the list unless
                        // ready is set; reportClose makes it send the close message once.
                        animating = constants[0] != 0;
                        Navigator.refresh();
                        if (isNonZero(reportClose ? 1 : 0)) {
                            Messenger.instance().send((byte)constants[2], GameContext.current().session.localPlayer.id, Screen.targetInfo.id, constants[0]);
                            reportClose = constants[0] != 0;
                        }
                    }
                } else {
                    statusFlag = constants[2];
                    selectedIndex += constants[2];
                    if (isGreater(selectedIndex, items.size() - constants[2])) {
                        selectedIndex = constants[0];
                    }
                }
            } else {
                statusFlag = constants[2];
                selectedIndex -= constants[2];
                if (isNegative(selectedIndex)) {
                    selectedIndex = items.size() - constants[2];
                }
            }

            pendingItem = null;

            // With a session active outside compact mode, a selected cell whose text names a
            // contact of status 2 offers event 1000 to key 5 on the next frame.
            if (isNonZero(Session2.sessionActive ? 1 : 0) && isZero(Screen.compact? 1:0)) {
                ListItem item = null;
                Contact contact = null;
                if (isNotEqual(selectedIndex, constants[8])) {
                    item = (ListItem) items.elementAt(selectedIndex);
                    if (isNotNull(contact = ContactBook.instance().findByName(item.text))
                            && isEqual(contact.status, constants[6])) {
                        pendingItem = new ListItem(Strings.actionLabel, this, constants[14], contact);
                    }
                }
            }

            if (isNonZero(statusFlag)) {
                // Puts the selected cell's right edge at the screen center: width 240 and index 4
                // give 240 + 60 - 120 = 180, then clamped to 0..maxScroll.
                targetOffset = selectedIndex * itemWidth + itemWidth - Screen.width / constants[6];
                if (isGreater(targetOffset, maxScroll)) {
                    targetOffset = maxScroll;
                }
                if (isNegative(targetOffset)) {
                    targetOffset = constants[0];
                }
                // At the first or last cell the view jumps instead of easing, so wrapping from one
                // end to the other does not sweep across the whole row.
                if (!isNotEqual(selectedIndex, items.size() - constants[2]) || isZero(selectedIndex)) {
                    currentOffset = targetOffset;
                }
            }

            // While ready is false, a pointerHeld outside the row with no drag in progress closes
            // the list. When reportClose is set, the message is also sent once.
            if (isNonPositive(waitTimer) && isZero(ready? 1:0)
                    && isNonZero(Screen.pointerHeld ? 1 : 0)
                    && isZero(Screen.inBounds(leftMargin, bottomLimit, contentWidth, itemHeight) ? 1 : 0)
                    && isZero(snapping? 1:0)) {
                // Clears the press counters and consumes pointerHeld before closing, so no later
                // frame treats this hold as a release.
                moveSteps = (scrollStep = constants[0]);
                snapping = constants[0] != 0;
                animating = constants[0] != 0;
                Screen.pointerHeld = constants[0] != 0;
                if (isNonZero(reportClose ? 1 : 0)) {
                    Messenger.instance().send((byte)constants[2], GameContext.current().session.localPlayer.id, Screen.targetInfo.id, constants[0]);
                    reportClose = constants[0] != 0;
                }
            } else {
                if (isNonZero(Screen.pointerDown ? 1 : 0)) {
                    if (isZero(snapping? 1:0)
                            && isNonZero(Screen.inBounds(leftMargin, bottomLimit, contentWidth, itemHeight) ? 1 : 0)) {
                        // A new press inside the row fills the history with the press x so the
                        // first frame's motion is zero, and stops any fling; reversed records
                        // whether a fling was running, which blocks hold, tap and fling handling
                        // for this press.
                        for (int i = constants[0]; !isAtLeast(i, history.length); i++) {
                            history[i] = Screen.pointerX;
                        }
                        scrollStep = Screen.pointerX;
                        snapping = constants[2] != 0;
                        reversed = (((isNonZero(flingSpeed) ? constants[2] : constants[0]) & 1) != 0);
                        flingSpeed = constants[0];
                    } else if (isNonZero(snapping? 1:0)) {
                        moveSteps += constants[2];

                        // After more than 5 frames with the pointer still at the press x, the
                        // press becomes a hold and the cell under the pointer is selected: offset
                        // 0, pointer x 100 and margin 30 give (0 + 100 - 30) / 60 = 1.
                        if (isGreater(moveSteps, constants[11]) && isEqual(scrollStep, Screen.pointerX) && isZero(reversed? 1:0)) {
                            scrollStep = constants[15];
                            selectedIndex = (targetOffset + Screen.pointerX - leftMargin) / itemWidth;
                        }

                        int dy;
                        // A frame with motion clears the selection, so the release tests for a
                        // fling instead of running a cell unless a later still hold picks one
                        // again.
                        if (isNonZero(dy = Screen.pointerX - history[constants[0]]) && isNotEqual(selectedIndex, constants[8])) {
                            selectedIndex = constants[8];
                        }

                        // History shifts one step older before this frame's x goes into index 0.
                        for (int i = history.length - constants[2]; !isNonPositive(i); i--) {
                            history[i] = history[i - constants[2]];
                        }

                        history[constants[0]] = Screen.pointerX;
                        // targetOffset follows the finger but stays in 0..maxScroll, while
                        // currentOffset moves unclamped and is eased back after release: at offset
                        // 0 a 10 px move right leaves targetOffset 0 and currentOffset -10, and
                        // further moves count half.
                        targetOffset -= dy;
                        if (isNegative(targetOffset)) {
                            targetOffset = constants[0];
                        }
                        if (isGreater(targetOffset, maxScroll)) {
                            targetOffset = maxScroll;
                        }
                        // Dragging past either end moves at half speed
                        if (!isNotNegative(currentOffset) || isGreater(currentOffset, maxScroll)) {
                            dy /= constants[6];
                        }
                        currentOffset -= dy;
                    }
                }

                if (isNonZero(Screen.pointerHeld ? 1 : 0)
                        && isNonZero(snapping? 1:0)) {
                    // If the drag branch above ran this frame, history[0] already equals pointerX
                    // and this difference is 0.
                    int finalVelocity = Screen.pointerX - history[constants[0]];
                    Screen.pointerHeld = constants[0] != 0;
                    // Tap: under 20 px of motion both in the last frame and since the press, and
                    // the press did not stop a fling. The item under the pointer runs when
                    // holdTimer reaches zero, 10 frames later; a pointer that drifted past the
                    // last cell takes the last cell.
                    if (isLess(Math.abs(finalVelocity), constants[16])
                            && isLess(Math.abs(Screen.pointerX - scrollStep), constants[16])
                            && isZero(reversed? 1:0)) {
                        flingSpeed = constants[0];
                        targetOffset = currentOffset;
                        scrollStep = constants[15];
                        selectedIndex = (targetOffset + Screen.pointerX - leftMargin) / itemWidth;
                        if (isAtLeast(selectedIndex, items.size())) {
                            selectedIndex = items.size() - constants[2];
                        }
                        moveSteps = constants[0];
                        holdTimer = constants[17];
                    } else if (isNotEqual(selectedIndex, constants[8]) && isGreater(moveSteps, constants[11])) {
                        moveSteps = constants[0];
                        holdTimer = constants[2];
                    } else if (isEqual(selectedIndex, constants[8]) && isZero(reversed? 1:0)) {
                        if (isNegative(currentOffset)) {
                            targetOffset = constants[0];
                        } else if (isGreater(currentOffset, maxScroll)) {
                            targetOffset = maxScroll;
                        } else {
                            // The three differences telescope to pointerX minus history[2], the
                            // movement over the last three samples.
                            int weightedVelocity = Screen.pointerX - history[constants[0]]+(history[constants[0]]-history[constants[2]])+(history[constants[2]]-history[constants[6]]);
                            int signedLimit;
                            // Motion over the last samples beyond 10 px flings at the full 1000
                            // (10 px per frame), anything within 10 px not at all; the sign flip
                            // makes a rightward swipe lower the offset: pointer 150 with
                            // history[2] at 120 gives 30, then 10, then flingSpeed -1000.
                            if (isGreater(weightedVelocity, constants[17])) {
                                signedLimit = constants[17];
                            } else if (isLess(weightedVelocity, constants[18])) {
                                signedLimit = constants[18];
                            } else {
                                signedLimit = constants[0];
                            }
                            flingSpeed = -signedLimit * constants[19];
                        }
                    }
                    snapping = constants[0] != 0;
                    moveSteps = constants[0];
                    Screen.pointerHeld = constants[0] != 0;
                }
                // Commit and present run on each animating frame except the one that closes on an
                // outside hold.
                Screen.commit();
                Screen.present();
            }
        }
    }

    /**
     * 处理事件 - 删除联系人后重建物品列表
     * @param eventType 事件类型
     * @param eventObj 事件对象
     */
    @Override
    public final void handleEvent(int eventType, Object eventObj) {
        // Only event 1000 is handled: the contact leaves the contact book and the row is rebuilt
        // from the remaining contacts plus two fixed cells, with actions 12001 (data: the
        // contact's index), 12006 and 12008.
        if (isEqual(eventType, constants[14])) {
            Contact contact = (Contact) eventObj;
            items.removeAllElements();
            ContactBook.instance().removeByName(contact.name);
            ContactBook.instance().contacts.removeElement(contact);
            for (int i = constants[0]; !isAtLeast(i, ContactBook.instance().contacts.size()); i ++) {
                contact = (Contact) ContactBook.instance().contacts.elementAt(i);
                items.addElement(new ListItem(contact.name,null,constants[25],new Integer(i)));
            }
            items.addElement(new ListItem(Strings.newContactLabel, null, constants[26], null));
            items.addElement(new ListItem(Strings.settingsLabel, null, constants[27], null));
            // Layout is recomputed as in setItems, but selectedIndex is kept; a kept index of -1
            // gives a negative target that clamps to 0.
            for (int i = constants[0]; !isAtLeast(i, items.size()); i ++) {
                // label须要换行存储
                ListItem item = (ListItem) items.elementAt(i);
                int labelWidth = Fonts.font.width(item.text);
                if (isGreater(labelWidth, itemWidth - constants[5])) {
                    item.lines = Fonts.font.wrap(item.text, itemWidth - constants[5]);
                }
            }
            maxScroll = items.size() * itemWidth - Screen.width;
            if (isNegative(maxScroll)) {
                maxScroll = constants[0];
            }
            leftMargin = (Screen.width - items.size() * itemWidth) / constants[6];
            if (isLess(leftMargin, constants[2])) {
                leftMargin = constants[2];
            }
            contentWidth = items.size() * itemWidth - constants[2];
            if (isGreater(contentWidth, Screen.width-constants[6])) {
                contentWidth = Screen.width-constants[6];
            }
            targetOffset = selectedIndex * itemWidth + itemWidth - Screen.width / constants[6];
            if (isGreater(targetOffset, maxScroll)) {
                targetOffset = maxScroll;
            }
            if (isNegative(targetOffset)) {
                targetOffset = constants[0];
            }
            if (!isNotEqual(selectedIndex, items.size() - constants[2]) || isZero(selectedIndex)) {
                currentOffset = targetOffset;
            }
        }
    }

    /**
     * 更新动画效果 - 处理惯性滚动和平滑过渡
     */
    public final void advanceScroll() {
        // A fling moves targetOffset by flingSpeed / 100 px per frame; currentOffset follows
        // directly unless an end was hit, when easing below takes over. Speed decays by 9/10 with
        // integer division, -1000, -900, -810, -729 and on, reaching -94 on the 22nd frame, where
        // anything between -100 and 100 is zeroed.
        if (isNonZero(flingSpeed) && isZero(snapping? 1:0)) {
            targetOffset += flingSpeed / constants[19];
            if (isNegative(targetOffset )) {
                targetOffset = constants[0];
            } else if (isGreater(targetOffset, maxScroll)) {
                targetOffset = maxScroll;
            } else {
                currentOffset = targetOffset;
            }
            flingSpeed = flingSpeed * constants[22] / constants[17];
            if (isLess(flingSpeed, constants[19]) && isGreater(flingSpeed, constants[23])) {
                flingSpeed = constants[0];
            }
        }

        if (isNotEqual(currentOffset , targetOffset) && isZero(snapping? 1:0)) {
            // Shift binds looser than minus, so the whole gap is scaled; each frame moves a
            // quarter of it, keeping the fraction in 1/16 px: gap 100 moves 25 (400 >> 4,
            // remainder 0), then gap 75 gives 300, a move of 18 and remainder 12.
            scrollDelta = targetOffset - currentOffset << constants[6];
            scrollRemainder += scrollDelta;
            currentOffset += scrollRemainder >> constants[9];
            scrollRemainder &= constants[24];
        }

        if (isGreater(drawY , bottomLimit)) {
            int yStep = drawY - bottomLimit >> constants[2];
            if (isLess(yStep, constants[2])) {
                yStep = constants[2];
            }
            drawY -= yStep;
        }

        if (isNonZero(decayTimer ) && isNegative(decayTimer >>= constants[2])) {
            decayTimer = constants[0];
        }

        // Each counting frame also clears Session2.sessionActive; at zero the list closes unless
        // stateCode is set, and the selected cell's tick runs when an index is selected.
        if (isPositive(holdTimer)) {
            holdTimer -= constants[2];
            Session2.sessionActive = constants[0] != 0;
            if (isZero(holdTimer)) {
                if (isZero(stateCode)) {
                    animating = constants[0] != 0;
                }
                ListItem item;
                if (isNotNegative(selectedIndex) && isNotNull(item = (ListItem) items.elementAt(selectedIndex))) {
                    item.tick();
                }
            }
        }
    }

    /**
     * 绘制物品列表 - 渲染物品列表界面
     * @param painter 绘图对象
     */
    public final void paint(Graphics painter) {
        try {
            // Clears any translation left by earlier drawing, then shifts by -currentOffset so
            // cell i is drawn at its unscrolled x, leftMargin + i * 60 + 1.
            painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
            painter.translate(-currentOffset , constants[0]);
            // Both branches draw the same cells; outside compact mode everything sits 23 px
            // higher. Image anchor 0 is taken by MIDP as top-left.
            if (isNonZero(Screen.compact? 1:0)) {
                for (int i = constants[0]; !isAtLeast(i, items.size()); i++) {
                    if (isEqual(i , selectedIndex)) {
                        painter.drawImage(highlightImage, leftMargin + i * itemWidth + constants[2], drawY + constants[2], constants[0]);
                    } else {
                        painter.drawImage(normalImage, leftMargin + i * itemWidth + constants[2], drawY + constants[2], constants[0]);
                    }
                    String[] lines = ((ListItem) items.elementAt(i)).lines;
                    if (isNull(lines)) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((ListItem) items.elementAt(i)).text;
                    }
                    // Text is centered in the 60 px cell at 14 px per line: two lines start (60 -
                    // 28) / 2 + 1 = 17 px below drawY, the second at 31.
                    int textY = drawY + (itemHeight - (lines.length * constants[20])) / constants[6] + constants[2];
                    for (int j = constants[0]; !isAtLeast(j, lines.length); j++) {
                        // Known contacts blink while a session is active
                        if (isNonZero(Session2.sessionActive? 1:0)
                                && isNonZero(ContactBook.instance().hasName(lines[j]) ? 1 : 0)
                                && isGreater(Screen.frameCounter % constants[17], constants[11])) {
                            // The highlight font is chosen when frameCounter % 10 is 6 to 9, so
                            // matching names flash on 4 frames in every 10.
                            Fonts.highlightFont.draw(painter, lines[j], leftMargin + i * itemWidth + (itemWidth / constants[6]) - constants[6], textY + j * constants[20], constants[6]);
                        } else {
                            Fonts.font.draw(painter, lines[j], leftMargin + i * itemWidth + (itemWidth / constants[6]) - constants[6], textY + j * constants[20], constants[6]);
                        }
                    }
                }
            } else {
                for (int i = constants[0]; !isAtLeast(i, items.size()); i++) {
                    if (isEqual(i , selectedIndex)) {
                        painter.drawImage(highlightImage, leftMargin + i * itemWidth + constants[2], drawY + constants[2] - constants[21], constants[0]);
                    } else {
                        painter.drawImage(normalImage, leftMargin + i * itemWidth + constants[2], drawY + constants[2] - constants[21], constants[0]);
                    }
                    String[] lines = ((ListItem) items.elementAt(i)).lines;
                    if (isNull(lines)) {
                        lines = new String[constants[2]];
                        lines[constants[0]] = ((ListItem) items.elementAt(i)).text;
                    }
                    int textY = drawY + (itemHeight - (lines.length * constants[20])) / constants[6] + constants[2] - constants[21];
                    for (int j = constants[0]; !isAtLeast(j, lines.length); j++) {
                        // Known contacts blink while a session is active
                        if (isNonZero(Session2.sessionActive? 1:0)
                                && isNonZero(ContactBook.instance().hasName(lines[j]) ? 1 : 0)
                                && isGreater(Screen.frameCounter % constants[17], constants[11])) {
                            Fonts.highlightFont.draw(painter, lines[j], leftMargin + i * itemWidth + itemWidth / constants[6] - constants[6], textY + j * constants[20], constants[6]);
                        } else {
                            Fonts.font.draw(painter, lines[j], leftMargin + i * itemWidth + itemWidth / constants[6] - constants[6], textY + j * constants[20], constants[6]);
                        }
                    }
                }
            }
            // Returns the origin to 0,0 so drawing after this list is not shifted by the scroll.
            painter.translate(-painter.getTranslateX(), -painter.getTranslateY());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态码
     * @param state 状态码
     */
    public void setStateCode(int state) {
        stateCode = state;
    }

    /**
     * Resets the shared scroll state and releases both images along with the table.
     */
    public static void clears() {
        maxScroll = 0;
        // After clears, constants is null, so every method that reads it fails until initStatics
        // runs again.
        constants=null;
        targetOffset = 0;
        currentOffset = 0;
        highlightImage = null;
        normalImage = null;
        decayTimer = 0;
    }

    private static Image normalImage;
    private static Image highlightImage;

    /**
     * Also runs from the static initializer, so the table and images exist before any constructor
     * runs.
     */
    public static void initStatics() {
        initConstants();
        // normalImage is drawn for unselected cells and highlightImage for the selected one.
        normalImage = Screen.loadImage("/hd/btnlBig0.png");
        highlightImage = Screen.loadImage("/hd/btnlBig1.png");
    }
//----------------------------常量-----------------------------------------------------
    static {
        Static.regClass(10);
        initStatics();
    }
    private static int[] constants;

    /**
     * Every method reads this table by index, so one entry feeds many unrelated uses: constants[2]
     * = 1 is the step of each increment and the true value in flag assignments, and constants[6] =
     * 2 is both a key index and the centering divisor.
     */
    private static void initConstants() {
        constants=new int[28];
        constants[0]=0;
        constants[1]=71;
        constants[2]=1;
        constants[3]=3;
        constants[4]=60;
        constants[5]=8;
        constants[6]=2;
        constants[7]=50;
        constants[8]=-1;
        constants[9]=4;
        constants[10]=6;
        constants[11]=5;
        constants[12]=12;
        constants[13]=13;
        constants[14]=1000;
        constants[15]=-1000;
        constants[16]=20;
        constants[17]=10;
        constants[18]=-10;
        constants[19]=100;
        constants[20]=14;
        constants[21]=23;
        constants[22]=9;
        constants[23]=-100;
        constants[24]=15;
        constants[25]=12001;
        constants[26]=12006;
        constants[27]=12008;
    }

    //--------------------------------------------------------

    public boolean animating;

}
