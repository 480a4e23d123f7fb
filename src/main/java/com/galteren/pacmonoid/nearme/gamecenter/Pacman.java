/*
 * Controls how the player sprite looks. The constructor builds right, left, up and down frame sets
 * by rotating or mirroring one right-facing strip, builds a second set the same way from a powered
 * strip, and adds two 12-frame dying strips. update chooses which FrameAnimation becomes
 * currentAnim, and draw paints that animation's current bitmap. A dying flag outranks the timed
 * active mode, and the active mode outranks plain direction following driven by nextDirection.
 * saveState and loadState carry position, flags and start time as a nine-field semicolon string.
 */
package com.galteren.pacmonoid.nearme.gamecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

public class Pacman extends GameObject
{
    GameEngine game;
    private Bitmap sheet;
    private FrameAnimation currentAnim = new FrameAnimation();
    private FrameAnimation rightAnim = new FrameAnimation();
    private FrameAnimation leftAnim = new FrameAnimation();
    private FrameAnimation upAnim = new FrameAnimation();
    private FrameAnimation downAnim = new FrameAnimation();
    private FrameAnimation dyingAnimA = new FrameAnimation();
    private FrameAnimation dyingAnimB = new FrameAnimation();

    private FrameAnimation poweredRightAnim = new FrameAnimation();
    private FrameAnimation poweredLeftAnim = new FrameAnimation();
    private FrameAnimation poweredUpAnim = new FrameAnimation();
    private FrameAnimation poweredDownAnim = new FrameAnimation();

    /**
     * update matches "RIGHT", "LEFT", "TOP" or "BOTTOM". Any other value, including the empty
     * string set when dying starts, picks no new animation in the normal branch.
     */
    private String nextDirection = "";
    /**
     * True while a dying animation plays. setDyingA and setDyingB raise it, and update lowers it
     * once that animation reports finished.
     */
    private boolean animating;
    private boolean dyingA;
    private boolean dyingB;
    /**
     * active is the timed mode that start opens and update closes. powered is a separate flag that
     * this class only sets, clears, saves and loads.
     */
    private boolean active = false;
    private boolean powered = false;
    private long lastToggleTime = 0;
    private long startTime;
    /**
     * While active, this chooses powered over normal frames. In the blink window it flips whenever
     * more than 50 units have passed since the last flip.
     */
    private boolean showPowered = true;

    /**
     * The last direction seen while active. When the active mode ends, update uses it to pick the
     * normal animation, falling back to right when it is empty or unrecognised.
     */
    String lastDirection = "";

    public Pacman(GameEngine game, Bitmap spriteBitmap, Bitmap dyingA, Bitmap dyingB, Bitmap poweredPacman, int width, int height, int totalFrames)
    {
        this.game = game;
        this.y = 0;
        this.x = 0;
        this.alpha = 0;
        this.height = height;
        this.width = width;


        this.animating = false;
        this.dyingA = false;
        this.dyingB = false;

        // Rotating the right-facing frame by -90 degrees gives the up frame, +90 gives the down
        // frame, and a horizontal mirror gives the left frame.
        Matrix rotateUp = new Matrix();
        rotateUp.setRotate(-90);
        Matrix rotateDown = new Matrix();
        rotateDown.setRotate(90);
        Matrix flipHor = new Matrix();
        flipHor.preScale(-1, 1);

        //Frames n stuff
        Bitmap[] rightFrames = new Bitmap[totalFrames];
        Bitmap[] leftFrames = new Bitmap[totalFrames];
        Bitmap[] upFrames = new Bitmap[totalFrames];
        Bitmap[] downFrames = new Bitmap[totalFrames];
        sheet = spriteBitmap;
        for (int i = 0; i < totalFrames; ++i) {
            // The other three directions are derived from this frame, so all four sets share one
            // frame count and order.
            rightFrames[i] = Bitmap.createBitmap(sheet, i * this.width, 0, this.width, this.height);

            upFrames[i] = Bitmap.createBitmap(rightFrames[i], 0, 0, rightFrames[i].getWidth(), rightFrames[i].getHeight(), rotateUp, false);
            downFrames[i] = Bitmap.createBitmap(rightFrames[i], 0, 0, rightFrames[i].getWidth(), rightFrames[i].getHeight(), rotateDown, false);
            leftFrames[i] = Bitmap.createBitmap(rightFrames[i], 0, 0, rightFrames[i].getWidth(), rightFrames[i].getHeight(), flipHor, false);
        }
        rightAnim.setFrames(rightFrames);
        rightAnim.setFrameDuration(90);
        leftAnim.setFrames(leftFrames);
        leftAnim.setFrameDuration(90);
        upAnim.setFrames(upFrames);
        upAnim.setFrameDuration(90);
        downAnim.setFrames(downFrames);
        downAnim.setFrameDuration(90);

        //Dying Frames n stuff
        Bitmap[] dyingFramesA = new Bitmap[12];
        sheet = dyingA;
        // Both dying strips are always cut into 12 frames, whatever totalFrames is.
        for (int i = 0; i < 12; ++i) {
            dyingFramesA[i] = Bitmap.createBitmap(sheet, i * this.width, 0, this.width, this.height);
        }
        dyingAnimA.setFrames(dyingFramesA);
        dyingAnimA.setFrameDuration(100);
        Bitmap[] dyingFramesB = new Bitmap[12];
        sheet = dyingB;
        for (int i = 0; i < 12; ++i) {
            dyingFramesB[i] = Bitmap.createBitmap(sheet, i * this.width, 0, this.width, this.height);
        }
        dyingAnimB.setFrames(dyingFramesB);
        dyingAnimB.setFrameDuration(100);

        //powered frames
        Bitmap[] poweredRightFrames = new Bitmap[totalFrames];
        Bitmap[] poweredLeftFrames = new Bitmap[totalFrames];
        Bitmap[] poweredUpFrames = new Bitmap[totalFrames];
        Bitmap[] poweredDownFrames = new Bitmap[totalFrames];
        sheet = poweredPacman;
        // Powered frames are built like the normal ones, so index i means the same pose in both
        // sets. update relies on this when it copies one frame index across all eight animations.
        for (int i = 0; i < totalFrames; ++i) {
            poweredRightFrames[i] = Bitmap.createBitmap(sheet, i * this.width, 0, this.width, this.height);

            poweredUpFrames[i] = Bitmap.createBitmap(poweredRightFrames[i], 0, 0, poweredRightFrames[i].getWidth(), poweredRightFrames[i].getHeight(), rotateUp, false);
            poweredDownFrames[i] = Bitmap.createBitmap(poweredRightFrames[i], 0, 0, poweredRightFrames[i].getWidth(), poweredRightFrames[i].getHeight(), rotateDown, false);
            poweredLeftFrames[i] = Bitmap.createBitmap(poweredRightFrames[i], 0, 0, poweredRightFrames[i].getWidth(), poweredRightFrames[i].getHeight(), flipHor, false);
        }
        poweredRightAnim.setFrames(poweredRightFrames);
        poweredRightAnim.setFrameDuration(90);
        poweredLeftAnim.setFrames(poweredLeftFrames);
        poweredLeftAnim.setFrameDuration(90);
        poweredUpAnim.setFrames(poweredUpFrames);
        poweredUpAnim.setFrameDuration(90);
        poweredDownAnim.setFrames(poweredDownFrames);
        poweredDownAnim.setFrameDuration(90);

        //default is moving right
        currentAnim = rightAnim;

    }

    /**
     * Restores fields from saveState's output and ignores any string that does not have nine
     * fields. A boolean field counts as true only when it is "1". For example,
     * "40;96;;1;0;0;1;1;5000" gives y 40, x 96, an empty direction, and animating, active and
     * powered all set.
     */
    public void loadState(String s) {
        String[] strings = s.split(";");
        //y;x;nextDirection;animating;dyingA;dyingB;active;powered;startTime;
        if (strings.length != 9) return;
        this.y = Integer.parseInt(strings[0]);
        this.x = Integer.parseInt(strings[1]);
        this.nextDirection = strings[2];
        Log.d("myLog", "" + this.nextDirection);
        this.animating = strings[3].equals("1");
        Log.d("myLog", "" + this.animating);
        this.dyingA = strings[4].equals("1");
        Log.d("myLog", "" + this.dyingA);
        this.dyingB = strings[5].equals("1");
        Log.d("myLog", "" + this.dyingB);
        this.active = strings[6].equals("1");
        Log.d("myLog", "" + this.active);
        this.powered = strings[7].equals("1");
        Log.d("myLog", "" + this.powered);
        this.startTime = Long.parseLong(strings[8]);
        Log.d("myLog", "" + this.startTime);
        // With no pending direction, the right-facing animation is chosen here, the powered one
        // when active. A non-empty direction leaves currentAnim for update to pick.
        if (this.nextDirection.equals(""))
        {
            if (this.active) {
                currentAnim = poweredRightAnim;
            } else {
                currentAnim = rightAnim;
            }
        }

    }

    /**
     * Uses y as the horizontal and x as the vertical coordinate, shifted by the offsets, and
     * performs no visibility test.
     */
    public void draw(Canvas canvas, int xOffset, int yOffset)
    {
        canvas.drawBitmap(currentAnim.getCurrentBitmap(), this.y + xOffset, this.x + yOffset, null);

    }

    public String getNextDirection()
    {
        return this.nextDirection;
    }

    /**
     * Writes the nine fields in loadState's order, with booleans as "1" or "0". lastDirection,
     * showPowered and lastToggleTime are not included.
     */
    public String saveState() {
        String result = "";
        result += this.y + ";";
        result += this.x + ";";
        result += this.nextDirection + ";";
        result += this.animating ? "1" : "0";
        result += ";";
        result += this.dyingA ? "1" : "0";
        result += ";";
        result += this.dyingB ? "1" : "0";
        result += ";";
        result += this.active ? "1" : "0";
        result += ";";
        result += this.powered ? "1" : "0";
        result += ";";
        result += this.startTime;

        return result;
    }

    public boolean isDyingA()
    {
        return this.dyingA;
    }

    public boolean isActive()
    {
        return this.active;
    }

    public boolean isAnimating()
    {
        return this.animating;
    }

    public boolean isPowered()
    {
        return this.powered;
    }

    public boolean isDyingB()
    {
        return this.dyingB;
    }

    public void clearPowered()
    {
        this.powered = false;
    }

    /**
     * Setting the flag clears the pending direction, marks the object animating and rewinds the
     * dying animation to its first frame. Clearing it only lowers animating.
     */
    public void setDyingA(boolean value)
    {
        this.dyingA = value;
        if (value)
        {
            this.nextDirection = "";
            this.animating = true;
            this.dyingAnimA.setFrame(0);
        }
        else
        {
            this.animating = false;
        }
        // The hook is called on every call, whether the flag was set or cleared.
        com.raccoon.GameHooks.onDyingChanged();
        Log.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ", "DEBUG 3");
    }

    public void setNextDirection(String direction)
    {
        this.nextDirection = direction;
    }

    /**
     * Starts the timed active mode, measured from startTime. With showPowered true, update shows
     * the powered sprites first.
     */
    public void start()
    {
        this.active = true;
        this.startTime = game.getGameTime();
        this.showPowered = true;
        // Zero means the first blink check after start measures from time zero rather than from an
        // earlier toggle.
        this.lastToggleTime = 0;
    }

    public void setPowered()
    {
        this.powered = true;
    }

    /**
     * Works like setDyingA but for the second dying animation, and calls no hook.
     */
    public void setDyingB(boolean value)
    {
        this.dyingB = value;
        if (value)
        {
            this.nextDirection = "";
            this.animating = true;
            this.dyingAnimB.setFrame(0);
        } else
        {
            this.animating = false;
        }
    }

    /**
     * Works in two stages: first the active timer runs, then exactly one of three branches (dying,
     * active, normal) chooses currentAnim and advances the matching animations.
     */
    public void update()
    {
        if (this.active)
        {
            // Elapsed game time since start, divided by 1,000,000. For example, a difference of
            // 13,000,000,000 gives 13000, which is past 12000 but not past 15000, so the sprite
            // blinks.
            int deltaTime = (int) ((game.getGameTime() - this.startTime) / 1000000);
            if (deltaTime > 15000)
            {
                if (this.lastDirection.equals("RIGHT"))
                {
                    currentAnim = rightAnim;
                } else if (this.lastDirection.equals("LEFT"))
                {
                    currentAnim = leftAnim;
                } else if (this.lastDirection.equals("TOP"))
                {
                    currentAnim = upAnim;
                } else if (this.lastDirection.equals("BOTTOM"))
                {
                    currentAnim = downAnim;
                } else
                {
                    currentAnim = rightAnim;
                }
                // Because the mode ends here, the same pass drops into the normal branch below
                // unless a dying flag is set, and that branch may replace this choice using
                // nextDirection.
                this.active = false;
            } else if (deltaTime > 12000)
            {
                // blink between powered and normal sprites shortly before the active mode ends
                int toggleDeltaTime = (int) ((game.getGameTime() - this.lastToggleTime) / 1000000);
                // showPowered flips at most once per update, and only after more than 50 units
                // since the last flip, which sets the blink rate.
                if (toggleDeltaTime > 50)
                {
                    showPowered = !showPowered;
                    lastToggleTime = game.getGameTime();
                }
            }

        }

        // Dying outranks the other branches. The dying animation advances every update until
        // isFinished, and then isAnimating returns false.
        if (dyingA)
        {
            currentAnim = dyingAnimA;
            dyingAnimA.advance();
            if (dyingAnimA.isFinished()) {
                this.animating = false;
            }
        } else if (dyingB)
        {
            currentAnim = dyingAnimB;
            dyingAnimB.advance();
            if (dyingAnimB.isFinished()) {
                this.animating = false;
            }
        } else if (active) {

            // The frame index is read before currentAnim may change, so the newly chosen animation
            // continues from the same index.
            int currentFrame = currentAnim.frame;
            // An empty nextDirection keeps the previous lastDirection, so the sprite keeps facing
            // the way it last moved.
            if (nextDirection.length() > 0)
            {
                lastDirection = nextDirection;
            }

            if (this.lastDirection.equals("RIGHT"))
            {
                currentAnim = showPowered ? poweredRightAnim : rightAnim;
            } else if (this.lastDirection.equals("LEFT"))
            {
                currentAnim = showPowered ? poweredLeftAnim : leftAnim;
            } else if (this.lastDirection.equals("TOP"))
            {
                currentAnim = showPowered ? poweredUpAnim : upAnim;
            } else if (this.lastDirection.equals("BOTTOM"))
            {
                currentAnim = showPowered ? poweredDownAnim : downAnim;
            }

            // All eight directional animations are set to one index and advanced together. This
            // keeps them in step, so a direction change or a showPowered flip does not restart the
            // cycle.
            poweredRightAnim.setFrame(currentFrame);
            poweredLeftAnim.setFrame(currentFrame);
            poweredUpAnim.setFrame(currentFrame);
            poweredDownAnim.setFrame(currentFrame);

            rightAnim.setFrame(currentFrame);
            leftAnim.setFrame(currentFrame);
            upAnim.setFrame(currentFrame);
            downAnim.setFrame(currentFrame);

            poweredRightAnim.advance();
            poweredLeftAnim.advance();
            poweredUpAnim.advance();
            poweredDownAnim.advance();

            rightAnim.advance();
            leftAnim.advance();
            upAnim.advance();
            downAnim.advance();

        } else {
            // Outside the active mode the sprite follows nextDirection directly, and lastDirection
            // is not updated. All four normal animations advance every update, whichever one is
            // shown.
            if (nextDirection.equals("RIGHT"))
            {
                currentAnim = rightAnim;
            } else if (nextDirection.equals("LEFT"))
            {
                currentAnim = leftAnim;
            } else if (nextDirection.equals("TOP"))
            {
                currentAnim = upAnim;
            } else if (nextDirection.equals("BOTTOM"))
            {
                currentAnim = downAnim;
            }
            rightAnim.advance();
            leftAnim.advance();
            upAnim.advance();
            downAnim.advance();
        }
    }

}
