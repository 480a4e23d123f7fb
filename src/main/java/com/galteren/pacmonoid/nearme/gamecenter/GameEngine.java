/*
 * Runs one game of Pacman on a SurfaceView. The constructor turns the MAZE rows into wall, dot,
 * pellet and ghost sprites, resets them and then reads back any saved game. Each update() advances
 * the game clock by one frame, moves Pacman by the queued steering, eats what is on his cell,
 * moves each ghost toward him or away from him, and checks for a catch. draw() paints everything
 * scrolled around Pacman, while touches, keys and back feed the same steering and the PLAY or NEW
 * GAME button. A GameThread is started while the surface exists and stopped on pause or surface
 * loss, and stop() writes the state that restore() reads.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The game's view and rules. It builds the maze from MAZE, moves Pacman and the ghosts, keeps the
 * score, the lives and the game clock, draws the whole picture and saves the game in stop(). As in
 * Pacman, y is the horizontal position and x the vertical one, except for the ghosts and popups.
 */
public class GameEngine extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Side of a maze cell in pixels. Both speeds divide it, so sprites land exactly on cell
	 * corners, where turns are decided.
	 */
	static final int CELL = 32;
	/**
	 * One frame at 30 frames a second, 33,333,333 ns. The game clock grows by this much per
	 * update, not by real time.
	 */
	static final long FRAME_NANOS = 1000000000L / 30;
	static final int PACMAN_SPEED = 4;
	static final int GHOST_SPEED = 2;
	/**
	 * This order sets the order of the arrows on screen and breaks ties in chooseWay, where the
	 * earliest way wins.
	 */
	static final String[] WAYS = {"LEFT", "RIGHT", "TOP", "BOTTOM"};
	// # wall, . dot, o power pellet, P Pacman's start, G a ghost's start
	static final String[] MAZE = {
		"###################",
		"#o.......#.......o#",
		"#.##.###.#.###.##.#",
		"#.................#",
		"#.##.#.#####.#.##.#",
		"#....#...#...#....#",
		"####.###.#.###.####",
		"#......G...G......#",
		"#.##.#.#####.#.##.#",
		"#....#...#...#....#",
		"####.###.#.###.####",
		"#......G...G......#",
		"#.##.###.#.###.##.#",
		"#o.#.....P.....#.o#",
		"##.#.#.#####.#.#.##",
		"#....#...#...#....#",
		"#.######.#.######.#",
		"#.................#",
		"###################"
	};
	// WallSprite's shape for each set of wall neighbours: left 1, right 2, top 4, bottom 8.
	private static final int[] SHAPES = {1, 14, 15, 6, 13, 4, 5, 9, 12, 3, 2, 11, 7, 8, 10, 1};

	private final Bitmap dotOn, dotOff, pelletBitmap, ghostBitmap, pointsBitmap;
	private final Bitmap[] arrowBitmaps;
	private GameThread thread;
	private boolean surfaceExists;

	Pacman pacman;
	/**
	 * The way Pacman is moving now, or empty while he stands. It is kept apart from his queued
	 * next direction.
	 */
	private String direction = "";
	private final ArrayList<WallSprite> walls = new ArrayList<>();
	final ArrayList<ToggleSprite> dots = new ArrayList<>();
	/**
	 * One flag per dot, indexed by ToggleSprite.index, which is the dot's place in maze order.
	 * Dots are never removed, only flagged as eaten.
	 */
	boolean[] eaten;
	final ArrayList<AnimatedItem> pellets = new ArrayList<>();
	final ArrayList<AnimatedSprite> ghosts = new ArrayList<>();
	/**
	 * Start pixel of each ghost, horizontal first, in the same order as ghosts.
	 */
	private final ArrayList<int[]> ghostStarts = new ArrayList<>();
	final ArrayList<TimedSprite> popups = new ArrayList<>();
	final ArrayList<ImageLabel> arrows = new ArrayList<>();
	private TextLabel message, scoreLabel, livesLabel;
	TextLabel button;
	int score, lives = 3;
	/**
	 * The values the current score and lives labels show, compared in draw() to know when to
	 * rebuild them.
	 */
	private int shownScore, shownLives;
	long gameTime;
	boolean paused, over;

	public GameEngine(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);

		pacman = new Pacman(this, load(R.drawable.pacman), load(R.drawable.pacman_dying_a), load(R.drawable.pacman_dying_b), load(R.drawable.pacman_powered), CELL, CELL, 1);
		dotOn = load(R.drawable.dot_on);
		dotOff = load(R.drawable.dot_off);
		pelletBitmap = load(R.drawable.pellet);
		ghostBitmap = load(R.drawable.ghost);
		pointsBitmap = load(R.drawable.points);
		arrowBitmaps = new Bitmap[] {load(R.drawable.arrow_left), load(R.drawable.arrow_right), load(R.drawable.arrow_top), load(R.drawable.arrow_bottom)};

		// Counts the dots: a row's length minus its length with every '.' removed.
		int total = 0;
		for (String line : MAZE)
			total += line.length() - line.replace(".", "").length();
		for (int row = 0; row < MAZE.length; row++) {
			for (int col = 0; col < MAZE[row].length(); col++) {
				char c = MAZE[row].charAt(col);
				if (c == '#')
					walls.add(new WallSprite(wallShape(cell(row, col - 1) == '#', cell(row, col + 1) == '#', cell(row - 1, col) == '#', cell(row + 1, col) == '#'), col * CELL, row * CELL, CELL, CELL));
				else if (c == '.')
					dots.add(new ToggleSprite(dotOn, dotOff, col * CELL, row * CELL, CELL, CELL, dots.size(), total));
				else if (c == 'G') {
					ghostStarts.add(new int[] {col * CELL, row * CELL});
					// Ghosts are made without a position; placeEveryone() puts each on its start.
					ghosts.add(new AnimatedSprite(this, ghostBitmap, CELL, CELL, 1));
				}
			}
		}
		// The order matters: eaten must exist before refill() clears it, and ghostStarts must be
		// filled before placeEveryone(). restore() comes last so saved values override the fresh
		// ones.
		eaten = new boolean[dots.size()];
		refill();
		placeEveryone();
		restore();
	}

	private Bitmap load(int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the resource's pixel size instead of scaling by screen density, so sprites match
		// the 32-pixel cell.
		options.inScaled = false;
		return BitmapFactory.decodeResource(getResources(), id, options);
	}

	static char cell(int row, int col) {
		// Off the grid reads as a space, which the wall-neighbour checks and open() treat as no
		// wall.
		if (row < 0 || row >= MAZE.length || col < 0 || col >= MAZE[row].length())
			return ' ';
		return MAZE[row].charAt(col);
	}

	static int wallShape(boolean left, boolean right, boolean top, boolean bottom) {
		// Example: walls to the right and below give index 2 | 8 = 10, and SHAPES[10] is 2.
		return SHAPES[(left ? 1 : 0) | (right ? 2 : 0) | (top ? 4 : 0) | (bottom ? 8 : 0)];
	}

	private static int dx(String way) {
		// dx steps the column and dy steps the row, so TOP lowers the row by one.
		return way.equals("RIGHT") ? 1 : way.equals("LEFT") ? -1 : 0;
	}

	private static int dy(String way) {
		return way.equals("BOTTOM") ? 1 : way.equals("TOP") ? -1 : 0;
	}

	private static String reverse(String way) {
		switch (way) {
			case "LEFT": return "RIGHT";
			case "RIGHT": return "LEFT";
			case "TOP": return "BOTTOM";
			case "BOTTOM": return "TOP";
			default: return "";
		}
	}

	private static boolean open(int row, int col, String way) {
		// An empty way counts as closed.
		return way.length() > 0 && cell(row + dy(way), col + dx(way)) != '#';
	}

	/** Every dot uneaten and every pellet back in place. */
	private void refill() {
		Arrays.fill(eaten, false);
		// Pellets are rebuilt from MAZE, so all four come back whichever were eaten. The score is
		// left alone.
		pellets.clear();
		for (int row = 0; row < MAZE.length; row++)
			for (int col = 0; col < MAZE[row].length(); col++)
				if (MAZE[row].charAt(col) == 'o')
					pellets.add(new AnimatedItem(this, pelletBitmap, col * CELL, row * CELL, CELL, CELL, 1));
	}

	private void placeEveryone() {
		for (int row = 0; row < MAZE.length; row++) {
			int col = MAZE[row].indexOf('P');
			if (col >= 0) {
				// x is vertical for Pacman, so the row goes into setX.
				pacman.setX(row * CELL);
				pacman.setY(col * CELL);
			}
		}
		// Clears the current way, so his first move after a reset comes only from the queued
		// steering.
		direction = "";
		for (int i = 0; i < ghosts.size(); i++) {
			sendHome(i);
			ghosts.get(i).setMirrored(false);
		}
	}

	/** Puts ghost i back on its start, to choose its way anew there. */
	private void sendHome(int i) {
		ghosts.get(i).setX(ghostStarts.get(i)[0]);
		ghosts.get(i).setY(ghostStarts.get(i)[1]);
		// An empty tag rules out no way as "back" in chooseWay.
		ghosts.get(i).setTag("");
	}

	public long getGameTime() {
		return gameTime;
	}

	public void update() {
		if (paused || over)
			return;
		// The clock runs during death animations too; only pause and game over stop it.
		gameTime += FRAME_NANOS;
		pacman.update();
		if (pacman.isPowered() && !pacman.isActive())
			pacman.clearPowered();
		for (AnimatedItem pellet : pellets)
			pellet.update();
		for (AnimatedSprite ghost : ghosts)
			ghost.update();
		// With age counted on the game clock, 30 frames are 999,999,990 ns, not over the limit;
		// the 31st passes it.
		popups.removeIf(popup -> popup.getAge() > 1000);

		// While Pacman's animation runs, as during the death sequence, sprites animate but nothing
		// moves, eats or meets.
		if (pacman.isAnimating())
			return;
		if (pacman.isDyingA()) {
			// The first death sequence has ended with lives left: everyone goes back to the
			// starts, and dots, pellets and score stay.
			placeEveryone();
			pacman.setDyingA(false);
			return;
		}
		if (pacman.isDyingB()) {
			over = true;
			showMessage("GAME OVER", "NEW GAME", "new");
			return;
		}
		movePacman();
		// Pacman's cell is the one his centre lies in. For example, x = 100 gives (100 + 16) / 32
		// = 3. It is taken after he moves and before the ghosts move.
		int row = (pacman.getX() + CELL / 2) / CELL, col = (pacman.getY() + CELL / 2) / CELL;
		eat(row, col);
		for (AnimatedSprite ghost : ghosts)
			moveGhost(ghost);
		meetGhosts(row, col);
	}

	private void movePacman() {
		String next = pacman.getNextDirection();
		// px is the horizontal pixel and py the vertical one, the reverse of the sprite's own
		// names.
		int px = pacman.getY(), py = pacman.getX();
		// Turns happen only on a cell corner: the queued way wins if it is open; otherwise he
		// keeps going while the current way is open, and stops before a wall. Between corners only
		// a reversal is taken, since it keeps him on the same row or column.
		if (px % CELL == 0 && py % CELL == 0) {
			if (open(py / CELL, px / CELL, next))
				direction = next;
			else if (!open(py / CELL, px / CELL, direction))
				direction = "";
		} else if (next.length() > 0 && next.equals(reverse(direction))) {
			direction = next;
		}
		// At 4 pixels a frame, he crosses one cell in 8 frames.
		pacman.setY(px + dx(direction) * PACMAN_SPEED);
		pacman.setX(py + dy(direction) * PACMAN_SPEED);
	}

	/** Eats what is on the cell that Pacman stands on. */
	private void eat(int row, int col) {
		for (ToggleSprite dot : dots) {
			// Skipping eaten dots makes each dot score once. The dot's x is compared with the row
			// because x is vertical.
			if (!eaten[dot.index] && dot.getX() == row * CELL && dot.getY() == col * CELL) {
				eaten[dot.index] = true;
				score += 10;
			}
		}
		// Walking backwards keeps a removal from skipping the next pellet.
		for (int i = pellets.size() - 1; i >= 0; i--) {
			if (pellets.get(i).getX() == row * CELL && pellets.get(i).getY() == col * CELL) {
				pellets.remove(i);
				score += 50;
				pacman.setPowered();
				// Power ends when update() finds him no longer active; the tests see that after 15
				// s of game clock.
				pacman.start();
			}
		}
		for (boolean e : eaten)
			if (!e)
				return;
		// The maze refills only when every dot is eaten and no pellet is left.
		if (pellets.isEmpty())
			refill();
	}

	private void moveGhost(AnimatedSprite ghost) {
		// A ghost's x is horizontal, so its row is y / CELL. At speed 2 it reaches a corner every
		// 16 frames, and only there does it choose a way.
		if (ghost.getX() % CELL == 0 && ghost.getY() % CELL == 0)
			ghost.setTag(chooseWay(ghost.getY() / CELL, ghost.getX() / CELL, ghost.getTag()));
		ghost.setMirrored(ghost.getTag().equals("LEFT"));
		ghost.setX(ghost.getX() + dx(ghost.getTag()) * GHOST_SPEED);
		ghost.setY(ghost.getY() + dy(ghost.getTag()) * GHOST_SPEED);
	}

	/**
	 * The open way out of the cell, not back the way the ghost came, whose next cell is nearest to
	 * Pacman, or farthest while he is powered. Back is taken only when nothing else is open.
	 */
	String chooseWay(int row, int col, String from) {
		// Worked case: at row 3, column 4, with Pacman at row 3, column 9 (pixels 96, 288), the
		// squared distances are LEFT 36864, RIGHT 16384, TOP 26624 and BOTTOM 26624. RIGHT is
		// nearest; coming from LEFT rules out RIGHT, so TOP wins the tie by coming first. While
		// powered, LEFT is farthest.
		String best = reverse(from);
		long bestDistance = -1;
		for (String way : WAYS) {
			if (way.equals(reverse(from)) || !open(row, col, way))
				continue;
			long dh = (col + dx(way)) * CELL - pacman.getY(), dv = (row + dy(way)) * CELL - pacman.getX();
			long distance = dh * dh + dv * dv;
			// The first open way always sets bestDistance. The strict comparison keeps the earlier
			// way on a tie.
			if (bestDistance < 0 || (pacman.isPowered() ? distance > bestDistance : distance < bestDistance)) {
				best = way;
				bestDistance = distance;
			}
		}
		return best;
	}

	private void meetGhosts(int row, int col) {
		for (int i = 0; i < ghosts.size(); i++) {
			AnimatedSprite ghost = ghosts.get(i);
			// The ghost's cell is found by the same centre rounding as Pacman's, using its y for
			// the row.
			if ((ghost.getY() + CELL / 2) / CELL != row || (ghost.getX() + CELL / 2) / CELL != col)
				continue;
			// While powered, every ghost on his cell scores 200 and goes home, so several can be
			// eaten in one frame.
			if (pacman.isPowered()) {
				score += 200;
				popups.add(new TimedSprite(this, pointsBitmap, ghost.getX(), ghost.getY(), CELL, CELL));
				sendHome(i);
			} else {
				lives--;
				if (lives > 0)
					pacman.setDyingA(true);
				else
					pacman.setDyingB(true);
				// Returning here takes at most one life per frame.
				return;
			}
		}
	}

	private TextLabel label(String text, String label, int size, int color, boolean outlined) {
		TextLabel textLabel = new TextLabel(text, label, Typeface.DEFAULT, Typeface.BOLD, false, size, color, outlined);
		textLabel.show();
		return textLabel;
	}

	private void showMessage(String text, String buttonText, String buttonLabel) {
		// draw() and onTouchEvent() use message and button only while paused or over, and every
		// path that sets those flags calls this too.
		message = label(text, "message", 32, Color.YELLOW, false);
		button = label(buttonText, buttonLabel, 28, Color.rgb(0, 0, 160), true);
	}

	private static int offset(int screen, int maze, int position) {
		// When the maze fits, it is centred. Otherwise Pacman's centre is placed mid-screen,
		// clamped so no edge shows past the maze. Example: screen 500, maze 608, Pacman at 416
		// gives 250 - 416 - 16 = -182, clamped to 500 - 608 = -108, which aligns the maze's bottom
		// with the screen.
		if (maze <= screen)
			return (screen - maze) / 2;
		return Math.max(screen - maze, Math.min(0, screen / 2 - position - CELL / 2));
	}

	@Override
	public void draw(Canvas canvas) {
		int w = canvas.getWidth(), h = canvas.getHeight();
		int xOffset = offset(w, MAZE[0].length() * CELL, pacman.getY());
		int yOffset = offset(h, MAZE.length * CELL, pacman.getX());
		canvas.drawColor(Color.BLACK);
		for (WallSprite wall : walls)
			wall.draw(canvas, xOffset, yOffset, w, h);
		for (ToggleSprite dot : dots)
			dot.draw(canvas, xOffset, yOffset, w, h, !eaten[dot.index]);
		for (AnimatedItem pellet : pellets)
			pellet.draw(canvas, xOffset, yOffset, w, h);
		for (TimedSprite popup : popups)
			popup.draw(canvas, xOffset, yOffset, w, h);
		for (AnimatedSprite ghost : ghosts)
			ghost.draw(canvas, xOffset, yOffset, w, h);
		pacman.draw(canvas, xOffset, yOffset);

		// TextLabel's text is fixed, so a label is made anew only when its number has changed.
		if (scoreLabel == null || shownScore != score) {
			scoreLabel = label("SCORE " + score, "score", 20, Color.WHITE, false);
			shownScore = score;
		}
		scoreLabel.setPosX(8);
		scoreLabel.setPosY(28);
		scoreLabel.draw(canvas);
		if (livesLabel == null || shownLives != lives) {
			livesLabel = label("LIVES " + lives, "lives", 20, Color.WHITE, false);
			shownLives = lives;
		}
		// Right-aligned with an 8-pixel margin; it is measured each frame because the text width
		// changes with the number.
		livesLabel.setPosX(w - livesLabel.measureText().width() - 8);
		livesLabel.setPosY(28);
		livesLabel.draw(canvas);
		if (paused || over) {
			message.setPosX((w - message.measureText().width()) / 2);
			message.setPosY(h / 2 - 30);
			message.draw(canvas);
			button.setPosX((w - button.measureText().width()) / 2);
			button.setPosY(h / 2 + 30);
			button.draw(canvas);
		}
		for (ImageLabel arrow : arrows)
			arrow.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		arrows.clear();
		for (int i = 0; i < WAYS.length; i++)
			arrows.add(new ImageLabel(arrowBitmaps[i], w * (2 * i + 1) / 8 - arrowBitmaps[i].getWidth() / 2, h - arrowBitmaps[i].getHeight() - 8, WAYS[i]));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX(), y = (int) event.getY();
			// The button reacts only while it is on show.
			if ((paused || over) && button.getBounds().contains(x, y))
				press();
			for (ImageLabel arrow : arrows)
				if (arrow.getBounds().contains(x, y))
					pacman.setNextDirection(arrow.getText());
		}
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}

	public void setKey(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: pacman.setNextDirection("LEFT"); break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: pacman.setNextDirection("RIGHT"); break;
			case KeyEvent.KEYCODE_DPAD_UP: pacman.setNextDirection("TOP"); break;
			case KeyEvent.KEYCODE_DPAD_DOWN: pacman.setNextDirection("BOTTOM"); break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: press(); break;
		}
	}

	/** The button on show: PLAY goes on with the game, NEW GAME starts a new one. */
	private void press() {
		// Done under the holder's lock, so code taking the same lock never sees a half-reset game.
		synchronized (getHolder()) {
			// Only a finished game is reset; a paused one just goes on.
			if (over) {
				score = 0;
				lives = 3;
				over = false;
				refill();
				popups.clear();
				pacman.setDyingB(false);
				placeEveryone();
			}
			paused = false;
		}
	}

	public void handleBackPressed() {
		// A first back pauses, and a second back while paused or over finishes the activity.
		if (paused || over)
			((Activity) getContext()).finish();
		else
			pausePlay();
	}

	private void pausePlay() {
		paused = true;
		showMessage("PAUSED", "PLAY", "play");
	}

	public void pause() {
		// The thread is stopped first, so no frame runs after this. Leaving an already paused game
		// keeps its message as it is.
		stopThread();
		if (!paused && !over)
			pausePlay();
	}

	public void resume() {
		// Restarts frames only; the game stays paused until PLAY is pressed.
		if (surfaceExists)
			startThread();
	}

	private void startThread() {
		// Prevents two threads running the same engine.
		if (thread != null && thread.isAlive())
			return;
		thread = new GameThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}

	private void stopThread() {
		if (thread == null)
			return;
		thread.setRunning(false);
		try {
			// Waits for the loop to end. On interruption, the interrupt flag is set again for the
			// caller.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceExists = true;
		startThread();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceExists = false;
		stopThread();
	}

	/** Saves the game in SharedPreferences "game"; the constructor reads it back. */
	public void stop() {
		StringBuilder dotStates = new StringBuilder();
		// One character per dot in index order: '1' for eaten, '0' for uneaten.
		for (boolean e : eaten)
			dotStates.append(e ? '1' : '0');
		getContext().getSharedPreferences("game", Context.MODE_PRIVATE).edit()
				.putString("pacman", pacman.saveState())
				.putString("ghosts", ghosts.stream().map(AnimatedSprite::saveState).collect(Collectors.joining("|")))
				.putString("pellets", pellets.stream().map(AnimatedItem::savePosition).collect(Collectors.joining("|")))
				.putString("dots", dotStates.toString())
				.putString("popups", popups.stream().map(TimedSprite::saveState).collect(Collectors.joining("|")))
				.putInt("score", score)
				.putInt("lives", lives)
				.putLong("time", gameTime)
				.putBoolean("over", over)
				.apply();
	}

	private void restore() {
		SharedPreferences saved = getContext().getSharedPreferences("game", Context.MODE_PRIVATE);
		// With no saved game, the fresh game from the constructor stands.
		if (!saved.contains("pacman"))
			return;
		gameTime = saved.getLong("time", 0);
		score = saved.getInt("score", 0);
		lives = saved.getInt("lives", 3);
		over = saved.getBoolean("over", false);
		pacman.loadState(saved.getString("pacman", ""));
		// The way he moved is not saved: between cells he goes on along his row or column, and
		// steering the other way turns him back.
		direction = pacman.getY() % CELL != 0 ? "RIGHT" : pacman.getX() % CELL != 0 ? "BOTTOM" : "";
		String[] ghostStates = saved.getString("ghosts", "").split("\\|");
		for (int i = 0; i < ghosts.size() && i < ghostStates.length; i++)
			ghosts.get(i).loadState(ghostStates[i]);
		String pelletsLeft = saved.getString("pellets", "");
		String[] positions = pelletsLeft.split("\\|");
		// Splitting an empty string yields one empty entry, so an empty save means zero pellets.
		// Otherwise pellets are dropped from the end until the counts match, and each kept pellet
		// is then moved to a saved position.
		while (pellets.size() > (pelletsLeft.isEmpty() ? 0 : positions.length))
			pellets.remove(pellets.size() - 1);
		for (int i = 0; i < pellets.size(); i++)
			pellets.get(i).loadPosition(positions[i]);
		String dotStates = saved.getString("dots", "");
		// Both bounds guard against a saved string whose length differs from the dot count.
		for (int i = 0; i < eaten.length && i < dotStates.length(); i++)
			eaten[i] = dotStates.charAt(i) == '1';
		for (String state : saved.getString("popups", "").split("\\|")) {
			// Skips the single empty entry that an empty save splits into.
			if (state.isEmpty())
				continue;
			TimedSprite popup = new TimedSprite(this, pointsBitmap, 0, 0, CELL, CELL);
			popup.loadState(state);
			popups.add(popup);
		}
		// A restored game always waits on the button.
		if (over)
			showMessage("GAME OVER", "NEW GAME", "new");
		else
			pausePlay();
	}
}
