package game;

/** Told when the user has moved a tile of a DragableContainer. */
public interface DragableListener {

    void updateAnswerText();
}
