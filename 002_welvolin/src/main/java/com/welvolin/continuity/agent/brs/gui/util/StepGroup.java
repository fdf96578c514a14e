/*
 * Keeps an ordered list of step objects and has a StepDecorator restyle the whole list around a
 * step whenever that step's state changes. Steps are ordered by insertion position: keyIndexes
 * holds the sequence and the TreeMap's comparator looks positions up in it, so the two collections
 * must change together.
 */
package com.welvolin.continuity.agent.brs.gui.util;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class StepGroup< U > {

	public static enum StepState {
		NORMAL,	BUSY, DONE
	};
	
	/**
	 * Orders objects by their position in keyIndexes; an object not in it gets index -1 and sorts
	 * before every step.
	 */
	private class StepIndexComparator implements Comparator<U> {

		@Override
		public int compare(U o1, U o2) {
			Integer objIndex1 = keyIndexes.indexOf( o1 );
			Integer objIndex2 = keyIndexes.indexOf( o2 );
			return objIndex1.compareTo( objIndex2 );
		}
	}

	protected Vector< U > keyIndexes;
	protected TreeMap< U, StepState > steps;
	
	protected StepDecorator< U > decorator;
	
	public StepGroup( StepDecorator< U > decorator ) {
		if( decorator == null )
			throw new IllegalArgumentException( "StepDecorator<? extends U> [decorator] argument cannot be null");
		this.decorator = decorator;
		this.keyIndexes = new Vector<U>( );
		this.steps = new TreeMap<U, StepGroup.StepState>( new StepIndexComparator( ) );
	}
	
	public void addStep( U userObject ) {
		if( userObject != null ) {
			// The object is appended to keyIndexes before the put, because the comparator needs
			// its position to place it in the map.
			keyIndexes.addElement( userObject );
			steps.put( userObject, StepState.NORMAL );
			decorator.decorateStep( userObject, StepState.NORMAL);
		}
	}
	
	public void removeStep( U userObject ) {
		if( userObject != null ) {
			// the map's ordering depends on keyIndexes, so remove from the map first
			steps.remove( userObject );
			keyIndexes.removeElement( userObject );
		}
	}
	
	public void removeAllSteps( ) {
		keyIndexes.clear( );
		steps.clear( );
	}
	
	public void setStepState( U userObject, StepState state ) {
		if( state != null && steps.containsKey( userObject ) ) {
			StepState oldState = steps.get( userObject );
			if( !state.equals( oldState ) ) {
				steps.put( userObject, state );
				revalidateSteps( userObject );
			}
		}
	}
	
	/**
	 * Earlier steps are drawn DONE when this step is BUSY or DONE and are left alone when it is
	 * NORMAL; later steps are always drawn NORMAL. With A, B, C, D and C set to BUSY, A and B show
	 * DONE, D shows NORMAL and C shows BUSY. tailMap includes the step itself, hence the equals
	 * checks. Only the decorator sees these states; the map keeps its own.
	 */
	protected void revalidateSteps( U userObject ) {
		if( userObject != null && steps.containsKey( userObject ) ) {
			StepState state = steps.get( userObject );
			StepState headsState = null;
			StepState tailsState = StepState.NORMAL;
			if( state.equals( StepState.BUSY )|| state.equals( StepState.DONE ) )
				headsState = StepState.DONE;
			if( headsState != null ) {
				Map< U, StepState > headSteps = steps.headMap( userObject );
				for( U headUserObject : headSteps.keySet( ) )
					if( !userObject.equals( headUserObject ) )
						decorator.decorateStep( headUserObject, headsState );	
			}
			if( tailsState != null ) {
				Map< U, StepState > tailSteps = steps.tailMap( userObject );
				for( U tailUserObject : tailSteps.keySet( ) )
					if( !userObject.equals( tailUserObject ) )
						decorator.decorateStep( tailUserObject, tailsState );
			}
			decorator.decorateStep( userObject, state );
		}
	}
}
