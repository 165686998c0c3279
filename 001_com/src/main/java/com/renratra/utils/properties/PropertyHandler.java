/*
 * Reads and writes a Properties set at path/name.extension, where the format picks an xml or
 * properties extension. Format, path, name and comment are set through the setters before load or
 * save.
 */
package com.renratra.utils.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyHandler {
	/**
	 * The format values double as indexes into EXTENSIONS, so FORMAT_XML picks xml and
	 * FORMAT_PLAIN picks properties.
	 */
	public final static int FORMAT_XML = 0;
	public final static int FORMAT_PLAIN = 1;
	
	protected final static String DEFAULT_COMMENT = "Renratra Software Properties";
	protected final static String DEFAULT_NAME = "renratra";
	protected final static int DEFAULT_FORMAT = PropertyHandler.FORMAT_XML;
	protected final static String[] EXTENSIONS = {"xml","properties"};
	
	private String path;
	private String name;
	private int format;
	private String comment;
	
	public PropertyHandler(){
		this.path = System.getProperty("user.home");
		// Without a user.home property, the directory becomes /renratra.
		if(this.path == null) this.path = "";
		// Default file: <user.home>/renratra/renratra.xml.
		this.path += "/"+PropertyHandler.DEFAULT_NAME;
		this.name = PropertyHandler.DEFAULT_NAME;
		this.format = PropertyHandler.DEFAULT_FORMAT;
		this.comment = DEFAULT_COMMENT;
	}
	
	public String getPath(){
		return this.path;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public int getFormat(){
		return this.format;
	}
	
	/**
	 * Any value other than the two constants throws InvalidPropertyFileFormatException and leaves
	 * the old format in place.
	 */
	public void setFormat(int format){
		switch(format){
			case PropertyHandler.FORMAT_XML :
			case PropertyHandler.FORMAT_PLAIN :
				this.format = format;break;
			default : throw new InvalidPropertyFileFormatException("("+format+")");
		}
	}
	
	public String getComment(){
		return this.comment;
	}
	
	public void setComment(String comment){
		this.comment = comment;
	}
	
	/**
	 * Resets the comment to the default and returns an empty set when the file is missing. Read
	 * errors are printed, and whatever was loaded is returned.
	 */
	public Properties load(){
		this.comment = PropertyHandler.DEFAULT_COMMENT;
		File dir = new File(this.path);
		File file = new File(dir,this.name+"."+PropertyHandler.EXTENSIONS[this.format]);
		Properties properties = new Properties();
		if(file.exists()){
			try {
				FileInputStream in = new FileInputStream(file);
				switch(this.format){
					case PropertyHandler.FORMAT_XML:
						properties.loadFromXML(in);break;
					case PropertyHandler.FORMAT_PLAIN :
						properties.load(in);break;
				}
				in.close();
			}
			catch (FileNotFoundException fnex) {
				fnex.printStackTrace();
			}
			catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}
		return properties;
	}
	
	public void save(Properties properties)throws java.io.IOException{
		File dir = new File(this.path);
		// mkdir creates only the last directory level, so the parent of path must already exist.
		// An existing file is overwritten.
		if(!dir.exists()) dir.mkdir();
		FileOutputStream out = new FileOutputStream(new File(dir,this.name+"."+PropertyHandler.EXTENSIONS[this.format]));
		switch(this.format){
			case PropertyHandler.FORMAT_XML :
				properties.storeToXML(out, this.comment);break;
			case PropertyHandler.FORMAT_PLAIN :
				properties.store(out,this.comment);break;
		}
		if(out!=null)out.close();
	}
}
