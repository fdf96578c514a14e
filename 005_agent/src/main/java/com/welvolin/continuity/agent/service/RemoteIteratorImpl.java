/*
 * Adapts a local Iterator to RemoteIterator by passing each call on to the wrapped iterator. Any
 * Exception it throws, such as NoSuchElementException from next or UnsupportedOperationException
 * from remove, is rethrown as a RemoteException with the original as its cause.
 */
package com.welvolin.continuity.agent.service;

import java.rmi.RemoteException;
import java.util.Iterator;

public class RemoteIteratorImpl<E> implements RemoteIterator<E>
{
	private static final long serialVersionUID = -8023786418239931268L;
	
	/**
	 * Set once by the constructor and never null. It is not transient, so it must itself be
	 * serializable for this object to be serialized.
	 */
	private Iterator<E> iterator;
	
	public RemoteIteratorImpl(Iterator<E> iterator)
	{
		if (iterator == null)
			throw new IllegalArgumentException("iterator may not be null");
		
		this.iterator = iterator;
	}
	
	@Override
	public boolean hasNext() throws RemoteException
	{
		try
		{
			return iterator.hasNext();
		}
		catch (Exception e)
		{
			throw new RemoteException("Failed to determine if internal iterator has a next item", e);
		}
	}

	@Override
	public E next() throws RemoteException
	{		
		try
		{
			return iterator.next();
		}
		catch (Exception e)
		{
			throw new RemoteException("Failed to return next item from internal iterator", e);
		}
	}

	@Override
	public void remove() throws RemoteException
	{
		try
		{
			iterator.remove();
		}
		catch (Exception e)
		{
			throw new RemoteException("Failed to remove item from internal iterator", e);
		}		
	}

}
