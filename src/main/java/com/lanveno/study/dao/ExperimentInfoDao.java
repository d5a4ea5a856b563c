/*
 * Stores experiment rows in the table named after ExperimentInfoEntity, through the base DAO. Each
 * method logs exceptions and returns null or 0 instead of throwing.
 */
package com.lanveno.study.dao;

import android.content.Context;

import com.lanveno.study.entity.ExperimentInfoEntity;

import java.util.List;

public class ExperimentInfoDao extends AbstractDataBaseDao<ExperimentInfoEntity>{

	private static final String tableName = ExperimentInfoEntity.class.getSimpleName();
	public ExperimentInfoDao(Context context) {
		super(tableName, context);
	}
	
	public List<ExperimentInfoEntity> getExperimentList() {

		try {
			return query(null, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public int addExperimentInfoEntity(ExperimentInfoEntity experimentInfoEntity) {
		int rel = 0;
		try {
			// The base add result is narrowed to int; 0 also signals an exception.
			rel = (int) add(experimentInfoEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rel;
	}
	
	public int updateById(ExperimentInfoEntity experimentInfoEntity) {
		int rel = 0;
		try {
			// Matches the row by the entity's own id, so the entity must carry that id.
			rel = update(experimentInfoEntity, "id=" + experimentInfoEntity.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rel;
	}

	public ExperimentInfoEntity getById(int experimentExersiceId) {
		try {
			// The id is bound as its decimal string; the first match, or null, is returned.
			List<ExperimentInfoEntity> entities = query(null, "id=?", new String[]{experimentExersiceId + ""}, null, null, null, null);
			if (entities != null && !entities.isEmpty()) return entities.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
