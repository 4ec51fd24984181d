/*
 * Keeps an optional list of animation listeners. The list is created on the first add and set back
 * to null when the last listener is removed. A clone gets its own copy of that list, holding the
 * same listener objects. The start, end and cancel methods have empty bodies, and no code in this
 * class calls any listener.
 */
package app.animation;

import java.util.ArrayList;

public abstract class Animator2 implements Cloneable {
    /**
     * Null whenever there are no listeners, so any reader must check for null before iterating or
     * calling size.
     */
    public ArrayList<AnimatorListener> listeners = null;
    public void cancel (){}

    public final void removeListener(AnimatorListener animatorListener) {
        if (this.listeners != null) {
            this.listeners.remove(animatorListener);
            // Setting an emptied list back to null keeps the rule that null means no listeners,
            // which addListener and cloneWithListeners both rely on.
            if (this.listeners.size() == 0) {
                this.listeners = null;
            }
        }
    }


    public void start () {}
    public void end(){}



    public final void addListener(AnimatorListener animatorListener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(animatorListener);
    }

    @Override
    public Object clone() {
        return cloneWithListeners();
    }

    /**
     * super.clone copies only the reference to the listener list, so a fresh list is built here.
     * Otherwise adding to or removing from the clone would change the original. The listener
     * objects themselves are shared, not copied.
     */
    public Animator2 cloneWithListeners() {
        try {
            Animator2 animator2 = (Animator2) super.clone();
            if (this.listeners != null) {
                ArrayList<AnimatorListener> arrayList = this.listeners;
                animator2.listeners = new ArrayList<>();
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    animator2.listeners.add(arrayList.get(i));
                }
            }
            return animator2;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that are not Cloneable. This class
            // implements Cloneable, so the checked exception is turned into an error instead of
            // being declared.
            throw new AssertionError();
        }
    }




    public interface AnimatorListener {

        void onAnimationStart( Animator2 animator);
        void onAnimationEnd( Animator2 animator);
        void onAnimationCancel();
        void onAnimationRepeat();

    }

}
