/*
 * Runs a looping pulse over a row of views: each view in turn scales up to 2.2 and back to 1.0,
 * taking 120 ms for each half. The next view starts only after the previous one has shrunk. start
 * begins the chain at index 0, and animate hands itself the next index from the shrink listener,
 * wrapping past the end. stop only clears the running flag, so the dot already pulsing finishes
 * and the chain halts at the next animate call.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;

public class ConnectionLoadingDotsAnimation {

    private float upScale = 2.2f;
    private float downScale = 1.0f;
    private int animationDuration = 120;

    private ArrayList<View> views;

    private boolean animation_running = false;

    /**
     * Bumped by each start. A chain carries the value it began with and stops advancing once the
     * field differs, so a second start cannot leave two chains running side by side.
     */
    private int generation = 0;

    public ConnectionLoadingDotsAnimation(ArrayList<View> views) {
        this.views = views;
    }

    public void start() {
        animation_running = true;
        generation++;
        animate(0);
    }

    private void animate(final int pos) {
        int position = pos;

        // With three views the order is 0, 1, 2, then index 3 wraps to 0; each dot takes 240 ms,
        // so a full round is 720 ms. The list must hold at least one view, since with an empty
        // list get(0) throws.
        if (pos == views.size()) {
            position = 0;
        }
        if (animation_running) {

            final int currentPosition = position;
            final int gen = generation;
            final View view = views.get(position);

            view.animate()
                    .scaleX(upScale)
                    .scaleY(upScale)
                    .setDuration(animationDuration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The shrink is queued from the grow's end, so the two halves of one
                            // pulse run strictly in sequence on the same view.
                            view.animate()
                                    .scaleX(downScale)
                                    .scaleY(downScale)
                                    .setDuration(animationDuration)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Passing currentPosition + 1 advances to the next view. Reaching
                                            // the list size is handled by the wrap at the top.
                                            if (gen == generation) {
                                                animate(currentPosition + 1);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }

    public void stop() {
        animation_running = false;
    }
}
