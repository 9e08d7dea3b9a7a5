/*
 * Holds the type code, text and extra data of one push message; only classes in this package can
 * create one.
 */
package com.valvinor.texas.service.push;

public class Message
{
	public int				m_type;
	public String			m_msg;
	public String			m_exter_data;
	
	Message(int type, String message, String exter_data)
	{
		m_type		= type;
		m_msg		= message;
		m_exter_data = exter_data;
	}
}
