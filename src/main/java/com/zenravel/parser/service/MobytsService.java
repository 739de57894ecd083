/*
 * Looks up the field configurations of a mobyt family, selected by family id and type.
 */
package com.zenravel.parser.service;

import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.mobyt.MobytFieldConf;

import java.util.ArrayList;

public interface MobytsService {

	ArrayList<MobytFieldConf> getMobytsFieldByMobytFamily(Integer id, Integer type) throws ParserException;

}
