/*
 * Declares an iterator whose methods can be called over Java RMI, so each may throw
 * RemoteException.
 */
package com.welvolin.continuity.agent.service;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteIterator<E> extends Remote, Serializable
{
	public boolean hasNext() throws RemoteException;

	public E next() throws RemoteException;

	public void remove() throws RemoteException;
}
