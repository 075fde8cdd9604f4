package net.welnetix.profesionalversion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.NotificationBaseCreator;
import unnamed.NotificationDateFormat;

/**
 * Clase base para almacenar las propiedades y metodos necesarios para
 * el manejo de notifiones en base de datos
 */
public class NotificationBase implements Parcelable {
	/**
	 * Only _id, title, description, coverImage and versionCode survive parceling. The other fields
	 * come back as defaults: zero, null lists, and is_new true.
	 */
	private String _id;
	private int versionCode;
	private int idCategory;
	private long startDate;
	private long endDate;
	private long creationDate;
	private String title;
	private String description;
	private String coverImage;
	private List<NotificationLocation> locations;
	private List<String> images;
	private List<String> videos;
	/**
	 * A new instance counts as new until isNew(false) is called.
	 */
	private boolean is_new = true;
	
	public NotificationBase() { }
	
	public NotificationBase(Parcel inParcel) {
		readFromParcel(inParcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/*
	 *  Categoria a la cual pertenece la notificacion
	 *
	 */
	public int getCategory(){
		return idCategory;
	}
	
	/**
	 * Fecha de finalizacion de vigencia de la oferta como
	 * numero o como cadena de texto dependiendo del parametro
	 * pasado
	 * 
	 * @param dateFormat
	 * 			Formato en el cual se retornara la fecha de finalizacion de la
	 * 			oferta
	 * @return Fecha de finalizacion en distintos formatos
	 */
	public Object getEndDate(NotificationDateFormat dateFormat){
		// Returns a boxed Long for MILISECONDS, and a String formatted in the default locale for
		// SHORT_REPRESENTATION or LONG_REPRESENTATION. It returns null for any other value,
		// including null, so callers must cast the result to match the format they pass.
		Object endDateValue = null;
		
		if(dateFormat == NotificationDateFormat.MILISECONDS){
			endDateValue = endDate;
		}else{
			Date endDate = new Date(this.endDate);
	        
	        if(dateFormat == NotificationDateFormat.SHORT_REPRESENTATION) {
	            DateFormat fmtdate = SimpleDateFormat.getDateInstance
	                    (DateFormat.SHORT, Locale.getDefault());
	            
	            String shortDate = fmtdate.format(endDate);

				endDateValue = shortDate;
	            
	        } else if(dateFormat == NotificationDateFormat.LONG_REPRESENTATION) {
	            DateFormat fmtdate = SimpleDateFormat.getDateInstance
	                    (DateFormat.LONG, Locale.getDefault());
	            
	            String longDate = fmtdate.format(endDate);

				endDateValue = longDate;
	        }
		}
		
		return endDateValue;
	}
	
	/**
	 * Establece el identificador
	 * 
	 * @param id
	 *            Identificador de la notificacion
	 */
	public void set_id(String id) {
		this._id = id;
	}
	
	/*
	 *  Obtiene el identificador de la notificacion
	 *
	 */
	public String get_id(){
		return _id;
	}
	
	/*
	 *  Establece la fecha de publicacio de la notificacion
	 *
	 */
	public void setCreationDate(long date){
		this.creationDate = date;
	}

	/*
	 *  Obtiene la fecha de publicacion de la notificacion
	 *
	 */
	public long getCreationDate(){
		return creationDate;
	}
	
	/*
	 *  Establece el codigo de version de la notificacion
	 *
	 */
	public void setVersionCode(int versionCode){
		this.versionCode = versionCode;
	}
	
	/*
	 *  Obtiene el codigo de version de la notificacion
	 *
	 */
	public int getVersionCode(){
		return versionCode;
	}
	
	/*
	 *  Establece la categoria a la cual pertenece la notificacion
	 *
	 */
	public void setCategory(int idCategory){
		this.idCategory = idCategory;
	}
	
	/*
	 *  Establece la fecha en la cual comienza a regir la notificacion
	 *
	 */
	public void setStartDate(long startDate){
		this.startDate = startDate;
	}
	
	/*
	 *  Obtiene la fecha en la cual la notificacion comienza a regir
	 *
	 */
	public long getStartDate(){
		return startDate;
	}
	
	/**
	 * Establece la fecha de finalizacion de vigencia de la notificacion
	 * 
	 * @param endDate
	 *            Fecha de finalizacion de la vigencia
	 */
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	
	/*
	 *  Establece el title de la notificacion
	 *
	 */
	public void setTitle(String title){
		this.title = title;
	}
	
	/*
	 *  Obtiene el title de la notificacion
	 *
	 */
	public String getTitle(){
		return title;
	}
	
	/*
	 *  Establece la descripcion de la notificacion
	 *
	 */
	public void setDescription(String description){
		this.description = description;
	}
	
	/*
	 *  Obtiene la url de la imagen de portada de la notificacion
	 *
	 */
	public String getCoverImage(){
		return coverImage;
	}
	
	/*
	 *  Establece la url de la imagen de portada de la notificacion
	 *
	 */
	public void setCoverImage(String coverImage){
		this.coverImage = coverImage;
	}
	
	/*
	 *  Obtiene la descripcion de la oferta
	 *
	 */
	public String getDescription(){
		return description;
	}
	
	/*
	 *  Obtiene las ubicaciones de la notificacion
	 *
	 */
	public List<NotificationLocation> getLocations(){
		return locations;
	}
	
	/*
	 *  Establece las ubicaciones que se aplican a la notificacion
	 *
	 */
	public void setLocations(List<NotificationLocation> locations){
		this.locations = locations;
	}
	
	/**
	 * Obtiene las direcciones URI de las imagenes de la notificacion
	 * 
	 * @return Lista de direccines URI de imagenes 
	 */
	public List<String> getURIImages(){
		return images;
	}
	
	/**
	 * Establece las direcciones URI de las imagenes de la notificacion
	 * 
	 * @param images
	 * 		Lista de URIs de las imagenes de la notificacion
	 */
	public void setImages(List<String> images){
		this.images = images;
	}
	
	/**
	 * Obtiene los videos de la notificacion
	 * 
	 * @return Lista de videos
	 */
	public List<String> getVideos(){
		return videos;
	}
	
	/**
	 * Establece los videos de la notificacion
	 * 
	 * @param videos
	 * 		Lista de videos de la notificacion
	 */
	public void setVideos(List<String> videos){
		this.videos = videos;
	}
	
	/**
	 * Establece si la notificacion es nueva
	 */
	public void isNew(boolean is_new){
		// This overload with a boolean is the setter, and the no-argument isNew() is the getter.
		this.is_new = is_new;
	}
	
	/**
	 * Indica si la notificacion es nueva
	 * 
	 * @return true si es nueva, false en otro caso
	 */
	public boolean isNew(){
		return is_new;
	}
	
	@Override
	public String toString(){
		return "NotificationBase [_id=" + _id + ", versionCode=" + versionCode + ", startDate=" + startDate + ", endDate=" + endDate + ", title=" + title + ", description=" + description + ", coverImage=" + coverImage + ", locations=" + locations + ", images=" + images +", videos="+videos+", is_new=" + is_new + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags){
		// The write order must match readFromParcel field for field. A new field has to be added
		// to both methods at the same position.
		dest.writeString(_id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(coverImage);
		dest.writeInt(versionCode);
	}
	
	public static final Creator<NotificationBase> CREATOR = new NotificationBaseCreator();
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private void readFromParcel(Parcel src){
		_id = src.readString();
		title = src.readString();
		description = src.readString();
		coverImage = src.readString();
		versionCode = src.readInt();
	}
}
