/*
 * Shows a horizontally scrolling row of 60-pixel buttons built from MenuItem entries, driven each
 * frame by update() for key and pointer input, updateScroll() for fling, spring, slide-in and
 * countdown, and paint() for drawing. setItems() with a non-empty list must lay out the row before
 * the other methods read items. The chosen item runs through MenuItem.execute once updateScroll's
 * delay counts down, and in select mode a player entry can be removed, which handleEvent answers
 * by rebuilding the list. Scroll position, drawn offset and scroll limit are static, so every
 * instance shares them, and clears() resets them with the constants and images.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu implements ActionHandler
{

	static
	{
		// initStatics runs here, so constants is filled before any instance field initializer or
		// constructor reads it.
		Static.regClass(10);
		initStatics();
	}

	public ListMenu()
	{
		// Only non-touch devices get a corner button; update() treats a tap on it like the close
		// key.
		cornerButton = Engine.touchScreen ? null : new MenuItem(Strings.cornerButtonLabel, constants[0], Engine.screenWidth - constants[1], (Engine.screenHeight - Input.buttonHeight) + constants[2]);
		pendingAction = null;
		// Holds the last three pointer x samples, newest at index 0, for drag deltas and fling
		// speed.
		history = new int[constants[3]];
	}
	public final void setItems(Vector itemlist)
	{
		// constants[0] is 0, so refreshPending starts false; while it is true, neither the close
		// key nor an outside release closes the menu.
		refreshPending = constants[0] != 0;
		reportClose = false;
		Overlay.current = null;
		Sound.play();
		// An empty list keeps the previous items and layout; only the flags, overlay and sound
		// above take effect.
		if(itemlist.size() != 0)
		{
			items = itemlist;
			itemWidth = constants[4];
			panelHeight = constants[4];
			for(int i1 = constants[0]; i1 < itemlist.size(); i1++)
			{
				MenuItem menuitem = (MenuItem)itemlist.elementAt(i1);
				// Text wider than 60 - 8 = 52 pixels is wrapped into lines that paint() stacks.
				if(Fonts.normal.stringWidth(menuitem.text) > itemWidth - constants[5])
					menuitem.lines = Fonts.normal.wrap(menuitem.text, itemWidth - constants[5]);
			}

			// Centres the row, never left of x = 1; with screenWidth 240 and three items, (240 -
			// 180) / 2 = 30.
			originX = (Engine.screenWidth - itemlist.size() * itemWidth) / constants[6];
			if(originX < constants[2])
				originX = constants[2];
			originY = Engine.screenHeight - panelHeight - (Layout.barHeight + constants[2]);
			if(Engine.touchScreen)
				originY -= constants[3];
			baseY = originY;
			active = true;
			selectedIndex = constants[0];
			// Scroll limit: with 6 items on a 240-wide screen, 360 - 240 = 120; a row narrower
			// than the screen gets 0.
			maxScroll = items.size() * itemWidth - Engine.screenWidth;
			if(maxScroll < 0)
				maxScroll = constants[0];
			scrollOffset = constants[0];
			targetOffset = constants[0];
			decay = constants[7];
			// Touch area width: the row width less 1, capped at screenWidth - 2.
			hitWidth = itemlist.size() * itemWidth - constants[2];
			if(hitWidth > Engine.screenWidth - constants[6])
				hitWidth = Engine.screenWidth - constants[6];
			if(Engine.touchScreen)
				selectedIndex = constants[8];
		}
	}

	private static int[] constants;

	public final void updateScroll() {
		if (dragSpeed != 0 && !haPending) {
			// Fling: dragSpeed is in hundredths, so -1000 moves the row 10 pixels left per call.
			scrollOffset += dragSpeed / constants[19];
			if (scrollOffset < 0) {
				scrollOffset = constants[0];
			} else if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			} else {
				targetOffset = scrollOffset;
			}
			// Speed decays by 9/10 each call, 1000, 900, 810 and so on, and is zeroed once it lies
			// strictly between -100 and 100.
			dragSpeed = dragSpeed * constants[22] / constants[17];
			if (dragSpeed < constants[19] && dragSpeed > constants[23]) {
				dragSpeed = constants[0];
			}
		}
		// the drawn offset follows the scroll position like a spring
		if (targetOffset != scrollOffset && !haPending) {
			// Example with velocity 0: scrollOffset 100 and targetOffset 0 give spring 400,
			// targetOffset moves by 400 >> 4 = 25, then velocity keeps only its low four bits (400
			// & 15 = 0).
			spring = scrollOffset - targetOffset << constants[6];
			velocity += spring;
			targetOffset += velocity >> constants[9];
			velocity &= constants[24];
		}
		if (baseY > originY) {
			int i1;
			// baseY slides up to originY by half the gap each call, at least 1 pixel: a gap of 10
			// closes by 5.
			if ((i1 = baseY - originY >> constants[2]) < constants[2]) {
				i1 = constants[2];
			}
			baseY -= i1;
		}
		// decay halves each call: 50, 25, 12, 6, 3, 1, 0.
		if (decay != 0 && (decay >>= constants[2]) < 0) {
			decay = constants[0];
		}
		// delay counts calls until the selected item runs; in mode 0 the menu closes first. A
		// selection of -1 runs nothing.
		if (delay > 0) {
			delay -= constants[2];
			Settings.selectMode = false;
			if (delay == 0) {
				if (mode == 0) {
					active = false;
				}
				MenuItem menuitem;
				if (selectedIndex >= 0
						&& (menuitem = (MenuItem) items.elementAt(selectedIndex)) != null) {
					menuitem.execute();
				}
			}
		}
	}

	private static void initConstants()
	{
		constants = new int[] { 0, 71, 1, 3, 60, 8, 2, 50, -1, 4, 6, 5, 12, 13, 1000, -1000, 20, 10, -10, 100, 14, 23,
				9, -100, 15, 12001, 12006, 12008 };
	}

	public static void initStatics()
	{
		initConstants();
		btnBigBg = Engine.loadImage("/hd/btnlBig0.png");
		btnBigFg = Engine.loadImage("/hd/btnlBig1.png");
	}
	
	public void setMode(int i1)
	{
		mode = i1;
	}

	public final void update()
	{
		if (active) {
			if (waitTicks > 0) {
				System.out.print("wait=" + waitTicks);
				waitTicks -= constants[2];
			}
			boolean flag = false;
			// Key states 2 or 4 step back and 8 or 6 step forward, both wrapping; 5 confirms, 12
			// uses focusItem, 13 closes. Earlier checks win when several are held.
			int i1 = Engine.keyStates[constants[6]] ? 1 : 0;
			int j1 = Engine.keyStates[constants[9]] ? 1 : 0;
			int k1 = Engine.keyStates[constants[5]] ? 1 : 0;
			int l1 = Engine.keyStates[constants[10]] ? 1 : 0;
			int i2 = Engine.keyStates[constants[11]] ? 1 : 0;
			int j2 = Engine.keyStates[constants[12]] ? 1 : 0;
			int k2 = Engine.keyStates[constants[13]] ? 1 : 0;
			if (i1 == 0 && j1 == 0) {
				if (k1 == 0 && l1 == 0) {
					if (i2 != 0) {
						if (pendingAction != null) {
							// A pending remove action goes to Settings when that is its handler,
							// otherwise to this object's handleEvent.
							if (pendingAction.actionId > 0) {
								if (pendingAction.handler == Settings.getInstance()) {
									Settings.getInstance().performAction(pendingAction.actionId,
											pendingAction.data);
								} else {
									handleEvent(pendingAction.actionId,
											pendingAction.data);
								}
							}
						} else {
							// With nothing pending, the current item runs after two updateScroll
							// calls.
							delay = constants[6];
						}
					} else if (j2 != 0) {
						if (focusItem.actionId > 0) {
							System.out.println(focusItem.actionId);
							handleEvent(focusItem.actionId, focusItem.data);
						} else {
							delay = constants[6];
						}
					} else if (!refreshPending
							&& (k2 != 0 || Input.isTapped(cornerButton))) {
						active = false;
						Sound.play();
						if (reportClose) {
							// Tells the game manager that the menu closed, only while reportClose
							// is set.
							GameManager.getInstance().sendCommand(
									(byte) constants[2],
									Game.getInstance().session.character.id,
									Engine.currentScene.id, constants[0]);
							reportClose = false;
						}
					}
				} else {
					flag = true;
					selectedIndex += constants[2];
					if (selectedIndex > items.size() - constants[2]) {
						selectedIndex = constants[0];
					}
				}
			} else {
				flag = true;
				selectedIndex -= constants[2];
				if (selectedIndex < 0) {
					selectedIndex = items.size() - constants[2];
				}
			}
			pendingAction = null;
			// Rebuilt every frame: on non-touch devices in select mode, an item naming a player
			// whose status is 2 gets a remove action (1000) that key 5 triggers.
			if (Settings.selectMode && Engine.touchScreen == false) {
				Player player;
				if (selectedIndex != constants[8]) {
					MenuItem menuitem = (MenuItem) items.elementAt(selectedIndex);
					if ((player = (GameState.getInstance().findPlayer(menuitem.text)))!=null && player.status == constants[6])
					{
						pendingAction = new MenuItem(Strings.removeLabel, this, constants[14], player);
					}
				}
			}
			if (flag) {
				// Centres the selection: index 4 on a 240-wide screen gives 240 + 60 - 120 = 180,
				// then clamped to 0..maxScroll.
				scrollOffset = selectedIndex * itemWidth + itemWidth
						- Engine.screenWidth / constants[6];
				if (scrollOffset > maxScroll) {
					scrollOffset = maxScroll;
				}
				if (scrollOffset < 0) {
					scrollOffset = constants[0];
				}
				// At either end the drawn offset jumps straight to the scroll position instead of
				// springing.
				if (selectedIndex == items.size() - constants[2]
						|| selectedIndex == 0) {
					targetOffset = scrollOffset;
				}
			}
			// A release outside the touch area closes the menu, but not during waitTicks, while
			// refreshPending is set or mid-drag.
			if (waitTicks <= 0 && !refreshPending
					&& Engine.pointerReleased
					&& Engine.isPointerIn(originX, originY, hitWidth,
							panelHeight) == false && !haPending) {
				animTimer = phase = constants[0];
				haPending = false;
				active = false;
				Engine.pointerReleased = false;
				// The command is sent at most once, because reportClose is cleared right after
				// it.
				if (reportClose) {
					GameManager.getInstance().sendCommand(
							(byte) constants[2],
							Game.getInstance().session.character.id,
							Engine.currentScene.id, constants[0]);
					reportClose = false;
				}
			} else {
				if (Engine.pointerDown) {
					if (!haPending
							&& Engine.isPointerIn(originX, originY, hitWidth,
									panelHeight)) {
						// A press inside the panel starts a drag: every history slot and phase
						// take the press x.
						for (int k3 = constants[0]; k3 < history.length; k3++) {
							history[k3] = Engine.pointerX;
						}
						phase = Engine.pointerX;
						haPending = true;
						int l3;
						if (dragSpeed != 0) {
							l3 = constants[2];
						} else {
							l3 = constants[0];
						}
						// dirty marks a press that caught a running fling, so stopping the fling
						// never selects an item.
						dirty = (l3 & 1) != 0;
						dragSpeed = constants[0];
					} else if (haPending) {
						animTimer++;
						// Long press: held more than 5 calls at the press x selects the item under
						// the pointer; phase becomes -1000 so it fires once and the release is not
						// also taken as a tap.
						if (animTimer > constants[11] && phase == Engine.pointerX
								&& dirty == false) {
							phase = constants[15];
							selectedIndex = (scrollOffset + Engine.pointerX - originX)
									/ itemWidth;
						}
						int j3 = Engine.pointerX - history[constants[0]];
						// Any movement since the last sample drops the selection.
						if (j3 != 0 && selectedIndex != constants[8]) {
							selectedIndex = constants[8];
						}
						for (int i4 = history.length - constants[2]; i4 > 0; i4--) {
							history[i4] = history[i4 - constants[2]];
						}
						history[constants[0]] = Engine.pointerX;
						scrollOffset -= j3;
						if (scrollOffset < 0) {
							scrollOffset = constants[0];
						}
						if (scrollOffset > maxScroll) {
							scrollOffset = maxScroll;
						}
						// Past either scroll limit the drawn offset follows the finger at half
						// speed.
						if (targetOffset < 0
								|| targetOffset > maxScroll) {
							j3 /= constants[6];
						}
						targetOffset -= j3;
					}
				}
				if (Engine.pointerReleased && haPending) {
					int releaseDelta = Engine.pointerX - history[constants[0]];
					Engine.pointerReleased = false;
					// Tap: both the last-sample move and the move since the press stay under 20
					// pixels.
					if (Math.abs(releaseDelta) < constants[16]
							&& Math.abs(Engine.pointerX - phase) < constants[16]
							&& dirty == false) {
						dragSpeed = constants[0];
						scrollOffset = targetOffset;
						phase = constants[15];
						selectedIndex = (scrollOffset + Engine.pointerX - originX)
								/ itemWidth;
						// A release that drifted past the last item's right edge still chooses it.
						if (selectedIndex > items.size() - constants[2]) {
							selectedIndex = items.size() - constants[2];
						}
						animTimer = constants[0];
						// The tapped item runs after 10 updateScroll calls.
						delay = constants[17];
					} else if (selectedIndex != constants[8]
							&& animTimer > constants[11]) {
						animTimer = constants[0];
						delay = constants[2];
					} else if (selectedIndex == constants[8] && dirty == false) {
						// Released past a limit, the scroll position snaps to the edge and the
						// spring carries the drawn offset back.
						if (targetOffset < 0) {
							scrollOffset = constants[0];
						} else if (targetOffset > maxScroll) {
							scrollOffset = maxScroll;
						} else {
							// fling speed from the last three pointer samples
							int k4 = Engine.pointerX - history[constants[0]]
									+ (history[constants[0]] - history[constants[2]])
									+ (history[constants[2]] - history[constants[6]]);
							int l4;
							if (k4 > constants[17]) {
								l4 = constants[17];
							} else if (k4 < constants[18]) {
								l4 = constants[18];
							} else {
								l4 = constants[0];
							}
							// k4 equals pointerX - history[2]; beyond ±10 it becomes a fixed
							// fling. For k4 = 15, l4 = 10 and dragSpeed = -1000, so the row
							// scrolls 10 pixels per call opposite to the finger.
							dragSpeed = -l4 * constants[19];
						}
					}
					haPending = false;
					animTimer = constants[0];
					Engine.pointerReleased = false;
				}
				// Input is consumed only on this path; the close path clears just pointerReleased.
				Engine.flushPointer();
				Engine.flushKeys();
			}
		}
	}

	public final void paint(Graphics g)
	{
		try {
	
		// Resets any earlier translation, then shifts the row by targetOffset, so the
		// spring-smoothed offset is what gets drawn.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(-targetOffset, constants[0]);
		if (Engine.touchScreen) {
			for (int j1 = constants[0]; j1 < items.size(); j1++) {
				if (j1 == selectedIndex) {
					g.drawImage(btnBigFg, originX + j1 * itemWidth + constants[2],
							baseY + constants[2], constants[0]);
				} else {
					g.drawImage(btnBigBg, originX + j1 * itemWidth + constants[2],
							baseY + constants[2], constants[0]);
				}
				String as[];
				if ((as = ((MenuItem) items.elementAt(j1)).lines) == null) {
					as = new String[] { ((MenuItem) items
							.elementAt(j1)).text };
				}
				// Centres the text block vertically using 14-pixel lines: two lines give baseY +
				// (60 - 28) / 2 + 1 = baseY + 17.
				int i2 = (baseY + (panelHeight - as.length * constants[20])
						/ constants[6] + constants[2]);
				for (int i3 = constants[0]; i3 < as.length; i3++) {
					if (Settings.selectMode) {
						if (GameState.getInstance().isFlagged(as[i3])) {
							// Flagged names blink: the highlight font is used when frameCounter %
							// 10 is 6 to 9.
							if (Engine.frameCounter % constants[17] > constants[11]) {
								Fonts.highlight
										.drawString(
												g,
												as[i3],
												originX
														+ j1 * itemWidth
														+ itemWidth
														/ constants[6] - constants[6],
												i2 + i3 * constants[20],
												constants[6]);
							} else {
								Fonts.normal
										.drawString(
												g,
												as[i3],
												originX
														+ j1 * itemWidth
														+ itemWidth
														/ constants[6] - constants[6],
												i2 + i3 * constants[20],
												constants[6]);
							}
						} else {
							Fonts.normal
									.drawString(
											g,
											as[i3],
											originX
													+ j1 * itemWidth
													+ itemWidth
													/ constants[6] - constants[6],
											i2 + i3 * constants[20], constants[6]);
						}
					} else {
						Fonts.normal
								.drawString(
										g,
										as[i3],
										originX
												+ j1 * itemWidth
												+ itemWidth
												/ constants[6] - constants[6],
										i2 + i3 * constants[20], constants[6]);
					}
				}

			}

		} else {
			for (int k1 = constants[0]; k1 < items.size(); k1++) {
				if (k1 == selectedIndex) {
					// Non-touch layouts draw buttons and text 23 pixels higher.
					g.drawImage(btnBigFg, originX + k1 * itemWidth + constants[2],
							(baseY + constants[2]) - constants[21], constants[0]);
				} else {
					g.drawImage(btnBigBg, originX + k1 * itemWidth + constants[2],
							(baseY + constants[2]) - constants[21], constants[0]);
				}
				String as1[];
				if ((as1 = ((MenuItem) items.elementAt(k1)).lines) == null) {
					as1 = new String[] { ((MenuItem) items
							.elementAt(k1)).text };
				}
				int j2 = baseY + (panelHeight - as1.length * constants[20])
						/ constants[6] + constants[2] - constants[21];
				for (int j3 = constants[0]; j3 < as1.length; j3++) {
					if (Settings.selectMode) {
						if (GameState.getInstance().isFlagged(as1[j3])) {
							if (Engine.frameCounter % constants[17] > constants[11]) {
								Fonts.highlight
										.drawString(
												g,
												as1[j3],
												originX
														+ k1 * itemWidth
														+ itemWidth
														/ constants[6] - constants[6],
												j2 + j3 * constants[20],
												constants[6]);
							} else {
								Fonts.normal
										.drawString(
												g,
												as1[j3],
												originX
														+ k1 * itemWidth
														+ itemWidth
														/ constants[6] - constants[6],
												j2 + j3 * constants[20],
												constants[6]);
							}
						} else {
							Fonts.normal
									.drawString(
											g,
											as1[j3],
											originX
													+ k1 * itemWidth
													+ itemWidth
													/ constants[6] - constants[6],
											j2 + j3 * constants[20], constants[6]);
						}
					} else {
						Fonts.normal
								.drawString(
										g,
										as1[j3],
										originX
												+ k1 * itemWidth
												+ itemWidth
												/ constants[6] - constants[6],
										j2 + j3 * constants[20], constants[6]);
					}
				}

			}

		}
		// Restores the origin translation for later drawing.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		
	} catch (Exception exception) {
		exception.printStackTrace();
	}
	}

	/**
	 * Resets the static scroll state that all instances share. Until initStatics() runs again,
	 * constants is null and any constructor or method that reads it throws.
	 */
	public static void clears()
	{
		maxScroll = 0;
		constants = null;
		scrollOffset = 0;
		targetOffset = 0;
		btnBigFg = null;
		btnBigBg = null;
		decay = 0;
	}
	
	private Vector items;
	private int itemWidth;
	private int panelHeight;
	private int originX;
	private int originY;
	/**
	 * Drawn top of the row; setItems sets it to originY, and updateScroll eases any larger value
	 * up to originY.
	 */
	private int baseY;
	private int hitWidth;
	public int selectedIndex;
	private int animTimer;
	/**
	 * Fling speed in hundredths of a pixel per updateScroll call; zero when no fling is running.
	 */
	private int dragSpeed;
	public boolean active;
	boolean refreshPending;
	/**
	 * True from a press inside the panel until its release.
	 */
	private boolean haPending;
	public boolean reportClose;
	private int spring;
	private int velocity;
	private static int scrollOffset;
	private static int targetOffset;
	private static int maxScroll;
	private static int decay;
	private int delay;
	/**
	 * Calls left during which an outside release cannot close the menu.
	 */
	public byte waitTicks;
	private int[] history;
	/**
	 * Press x, or -1000 once a long press has selected.
	 */
	private int phase;
	private boolean dirty;
	private static Image btnBigBg;
	private static Image btnBigFg;
	
	private MenuItem pendingAction;
	/**
	 * Field initializers run after the static block, so constants is already set.
	 */
	private MenuItem focusItem = new MenuItem(Strings.focusLabel, constants[0]);
	public int mode;
	private MenuItem cornerButton;

	@Override
	public final void handleEvent(int event, Object data) {
		// Rebuilds the list from the remaining players, then adds the two fixed entries and
		// re-wraps, re-centres and re-scrolls. selectedIndex is kept as it was.
		if(event == constants[14])
		{
			Player player = (Player)data;
			items.removeAllElements();
			GameState.getInstance().removePlayer(player.name);
			GameState.getInstance().players.removeElement(player);
			for(int i1 = constants[0]; i1 < GameState.getInstance().players.size(); i1++)
			{
				Player player1 = (Player)GameState.getInstance().players.elementAt(i1);
				// Each player entry carries action 12001 and its list index as data.
				items.addElement(new MenuItem(player1.name, null, constants[25], new Integer(i1)));
			}

			items.addElement(new MenuItem(Strings.extraOptionLabel, null, constants[26], null));
			items.addElement(new MenuItem(Strings.finalOptionLabel, null, constants[27], null));
			for(int j1 = constants[0]; j1 < items.size(); j1++)
			{

                MenuItem menuitem = (MenuItem)items.elementAt(j1);
                if(Fonts.normal.stringWidth(menuitem.text) > itemWidth - constants[5])
                    menuitem.lines = Fonts.normal.wrap(menuitem.text, itemWidth - constants[5]);
            
			}

			originX = (Engine.screenWidth - items.size() * itemWidth) / constants[6];
			if(originX < constants[2])
				originX = constants[2];
			// Recomputed for the new item count; scrollOffset is then recentred on the unchanged
			// selection.
			maxScroll = items.size() * itemWidth - Engine.screenWidth;
			if(maxScroll < 0)
				maxScroll = 0;
			scrollOffset = selectedIndex * itemWidth + itemWidth - Engine.screenWidth / constants[6];
			if(scrollOffset > maxScroll)
				scrollOffset = maxScroll;
			if(scrollOffset < 0)
				scrollOffset = constants[0];
			if(selectedIndex == items.size() - constants[2] || selectedIndex == 0)
				targetOffset = scrollOffset;
		}
	}
}
