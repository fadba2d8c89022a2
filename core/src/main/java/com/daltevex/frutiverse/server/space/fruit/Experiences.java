/*
 * Tracks a fruit's level, experience toward the next level and spendable skill points; addPoints
 * turns surplus experience into levels, each granting one skill point, and useSkillPoints spends
 * them.
 */
package com.daltevex.frutiverse.server.space.fruit;

public class Experiences {
    private int level = 1;
    private int points = 0;
    private int nexLevelPoints = 1000;
    private int skillPoints = 20;

    public boolean addPoints(int delta) {
        boolean levelUp = false;
        points += delta;
        // Loops so one large gain can grant several levels and keeps the remainder; e.g. adding
        // 2500 from a fresh state reaches level 3 with 200 points left and a 1690 threshold. A
        // negative delta lowers points but never lowers the level.
        while (points >= nexLevelPoints) {
            levelUp = true;
            ++level;
            ++skillPoints;
            points -= nexLevelPoints;
            nexLevelPoints = raiseNextLevelPoints();
        }
        return levelUp;
    }

    private int raiseNextLevelPoints() {
        // Scales by 1.3 and truncates to int, so thresholds run 1000, 1300, 1690, 2197.
        return nexLevelPoints = (int) (nexLevelPoints * 1.3f);
    }

    public boolean hasSkillPoints(int skillPoints) {
        return this.skillPoints >= skillPoints;
    }

    public void useSkillPoints(int delta) {
        skillPoints -= delta;
        // Spending more than is held clamps to zero instead of going negative.
        if (skillPoints < 0) {
            skillPoints = 0;
        }
    }

    public int getLevel() {
        return level;
    }

    public int getPoints() {
        return points;
    }

    public int getNexLevelPoints() {
        return nexLevelPoints;
    }

    public int getSkillPoints() {
        return skillPoints;
    }
}
