package dialog;

/**
 * Its type can be determined in the error callback of the dialog item, while its properties can be extracted then
 */
public interface DialogOwner {

}
