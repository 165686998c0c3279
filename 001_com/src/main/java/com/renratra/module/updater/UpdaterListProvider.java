/*
 * Collects updates in insertion order. Subclasses supply them in setupUpdates, using the
 * addUpdates overloads, and getUpdates returns a fresh array of the current list. Null arguments
 * to addUpdates add nothing; null elements inside them are added as they are.
 */
package com.renratra.module.updater;

import com.renratra.application.module.EvoAbstractModule;

import java.util.LinkedList;
import java.util.List;

public abstract class UpdaterListProvider {
	private final List<AbstractUpdate> UPDATES = new LinkedList<AbstractUpdate>();
	/**
	 * setupUpdates runs inside the superclass constructor, before any subclass field initializers
	 * have run.
	 */
	protected UpdaterListProvider(){
		this.setupUpdates();
	}
	
	protected abstract void setupUpdates();
	
	public AbstractUpdate[] getUpdates(){
		return this.UPDATES.toArray(new AbstractUpdate[this.UPDATES.size()]);
	}
	
	public void addUpdates(EvoAbstractModule<? extends Object> module){
		this.addUpdates(module.getInstalationUpdates());
	}
	
	public void addUpdates(AbstractUpdate... updates){
		if(updates != null){
			for (AbstractUpdate abstractUpdate : updates) {
				this.UPDATES.add(abstractUpdate);
			}
		}
	}
	
	public void addUpdates(List<AbstractUpdate> updates){
		if(updates != null){
			for (AbstractUpdate abstractUpdate : updates) {
				this.UPDATES.add(abstractUpdate);
			}
		}
	}
}
