/*
 * Mutable record for one ringtone: its title, rating, file path, title image id and ringtone id,
 * filled by the constructor and read through getters.
 */
package jalrevio.happynewyear.ringtones;

public class ringtoneItem {
    private String title;
    private int rating;
    private String path;
    private int idTitleImage;
    private int idRingtone;

    /**
     * The image id comes first and the ringtone id last, the order utils uses; values are stored
     * as given, without checks.
     */
    public ringtoneItem(int IdTitleImage, String title, int rating, String path, int idRingtone) {
        setIdTitleImage(IdTitleImage);
        setTitle(title);
        setRating(rating);
        setPath(path);
        setIdRingtone(idRingtone);
    }

    /**
     * Private, so the ringtone id is fixed after construction while the other fields stay
     * changeable through public setters.
     */
    private void setIdRingtone(int idRingtone) {
        this.idRingtone = idRingtone;
    }

    public void setIdTitleImage(int IdTitleImage) {
        this.idTitleImage = IdTitleImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRating(int rate) {
        this.rating = rate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIdTitleImage() {
        return this.idTitleImage;
    }

    public String getTitle() {
        return this.title;
    }

    public int getRating() {
        return this.rating;
    }

    public String getPath() {
        return this.path;
    }

    public int getIdRingtone() {
        return this.idRingtone;
    }
}
