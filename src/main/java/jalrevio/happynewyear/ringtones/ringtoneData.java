/*
 * Holds ringtones in one static, process-wide list that is appended to and read by index.
 */
package jalrevio.happynewyear.ringtones;

import java.util.ArrayList;

public class ringtoneData {
    public static ArrayList<ringtoneItem> ringtoneList = new ArrayList<>();
    public static void addRingtone(ringtoneItem Item) {
        ringtoneList.add(Item);
    }
    public static ringtoneItem getRingtone(int i) {
        // An index outside 0 to size minus one throws IndexOutOfBoundsException.
        return ringtoneList.get(i);
    }
}
