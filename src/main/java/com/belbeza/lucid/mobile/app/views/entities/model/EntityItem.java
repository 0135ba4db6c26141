/*
 * Holds one entity row for the lists as a mutable copy of an Entity's id, type, parent, names,
 * comments and file paths, plus an optional image list. The constructor copies every scalar field
 * once, so later changes to either object do not affect the other. The has... checks report
 * whether the optional text fields are non-empty, using StringUtils.isNotEmpty. DiscardedFragment
 * relies on hasFactsheet to choose between opening an entity page and its fallback, and on the
 * type and factsheet check to build the pager's id list.
 */
package com.belbeza.lucid.mobile.app.views.entities.model;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import app.text.StringUtils;

import java.util.List;

public class EntityItem {

	private int id;
	/**
	 * DiscardedFragment adds only items of type 0 to the pager id list.
	 */
	private byte entityType;
	private int parentId;
	private String name;
	private String formattedName;
	private String otherName;
	private String comments;
	private String factSheetPath;
	private String thumbnailPath;

	private List<Image> images;

	/**
	 * images is not copied from the entity, so getImages returns null until setImages is called.
	 */
	public EntityItem(Entity entity) {
		this.id = entity.getId();
		this.entityType = entity.getEntityType();
		this.parentId = entity.getParentId();
		this.name = entity.getName();
		this.formattedName = entity.getFormattedName();
		this.otherName = entity.getOtherName();
		this.comments = entity.getComments();
		this.factSheetPath = entity.getFactSheetPath();
		this.thumbnailPath = entity.getThumbnailPath();
	}


	public void setEntityType(byte type) {
		entityType = type;
	}
	
	public byte getEntityType() {
		return entityType;
	}

	/**
	 * Stores the given list reference without copying it.
	 */
	public void setImages(List<Image> newImages) {
		images = newImages;
	}

	public List<Image> getImages() {
		return images;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormattedName() {
		return formattedName;
	}

	public void setFormattedName(String formattedName) {
		this.formattedName = formattedName;
	}

	public String getOtherName() {
		return otherName;
	}

	public boolean hasOtherName() {
		return StringUtils.isNotEmpty(otherName);
	}
	
	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}



	/**
	 * This decides whether DiscardedFragment opens an entity page or falls back to a web page or a
	 * message.
	 */
	public boolean hasFactsheet() {
		return StringUtils.isNotEmpty(factSheetPath);
	}
	
	public String getFactSheetPath() {
		return factSheetPath;
	}

	public void setFactSheetPath(String factSheetPath) {
		this.factSheetPath = factSheetPath;
	}

	public boolean hasThumbnail() {
		return StringUtils.isNotEmpty(thumbnailPath);
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	
	public void setParentId(int entityId) {
		this.parentId = entityId;
	}

	public int getParentId() {
		return parentId;
	}
	
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public boolean hasComments() {
		return StringUtils.isNotEmpty(comments);
	}

}
