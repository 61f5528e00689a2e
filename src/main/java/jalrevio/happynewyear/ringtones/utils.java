/*
 * Fills ringtoneData from MainActivity's parallel arrays, one item per index, each with rating 0.
 */
package jalrevio.happynewyear.ringtones;

public class utils {
  public static void initRingtoneList() {
    // Every array needs at least NUMBER_RINGTONE entries, and a second call appends duplicates.
    for (int i = 0; i < MainActivity.NUMBER_RINGTONE; i++) {
      ringtoneItem ringtone = new ringtoneItem(MainActivity.titleImageId[i], MainActivity.songsName[i], 0, MainActivity.pathRingtone[i], MainActivity.idRingtone[i]);
      ringtoneData.addRingtone(ringtone);
    }
  }
}
