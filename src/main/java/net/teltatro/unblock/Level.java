package net.teltatro.unblock;

/**
 * 关卡对象
 *
 */
public final class Level {
   /**
    * Holds one row of level_table, which LevelDatabase fills through the setters. layout is parsed
    * from the comma-separated layout column.
    */
   private int[] layout;
   private int minSteps;
   /**
    * saveProgress writes this column as comma-joined piece, direction and distance values, one
    * triple per move.
    */
   private String userMoves;
   private int grade;
   /**
    * LevelAdapter treats a value above zero as a played level.
    */
   private int userSteps;
   private int userTime;
   private int id;
   /**
    * LevelAdapter compares this with 90, 70 and 0 to pick the star image.
    */
   private int stars;
   private int level;
   private boolean minShow;
   private String minMoves;
   private String name;

   /**
    * @return the id
    */
   public int getId() {
      return id;
   }

   /**
    * @param id
    *           the id to set
    */
   public void setId(int id) {
      this.id = id;
   }

   /**
    * @param name
    *           the name to set
    */
   public void setName(String name) {
      this.name = name;
   }

   public void setMinShow(boolean minShow) {
      this.minShow = minShow;
   }

   /**
    * @param layout
    *           the layout to set
    */
   public void setLayout(int[] layout) {
      // The array reference is stored as given, so the caller and this object share it.
      this.layout = layout;
   }

   /**
    * @return the userMoves
    */
   public String getUserMoves() {
      return userMoves;
   }

   /**
    * @param minMoves
    *           the minMoves to set
    */
   public void setMinMoves(String minMoves) {
      this.minMoves = minMoves;
   }

   /**
    * @param minSteps
    *           the minSteps to set
    */
   public void setMinSteps(int minSteps) {
      this.minSteps = minSteps;
   }

   /**
    * @return the minSteps: the level's target, the fewest steps it can be solved in
    */
   public int getMinSteps() {
      return minSteps;
   }

   /**
    * @return the userSteps
    */
   public int getUserSteps() {
      return userSteps;
   }

   /**
    * @param userMoves
    *           the userMoves to set
    */
   public void setUserMoves(String userMoves) {
      this.userMoves = userMoves;
   }

   /**
    * @param userSteps
    *           the userSteps to set
    */
   public void setUserSteps(int userSteps) {
      this.userSteps = userSteps;
   }

   /**
    * @return the stars
    */
   public int getStars() {
      return stars;
   }

   /**
    * @param stars
    *           the stars to set
    */
   public void setStars(int stars) {
      this.stars = stars;
   }

   /**
    * @param grade
    *           the grade to set
    */
   public void setGrade(int grade) {
      this.grade = grade;
   }

   /**
    * @return the layout
    */
   public int[] getLayout() {
      return layout;
   }

   /**
    * @return the grade
    */
   public int getGrade() {
      return grade;
   }

   /**
    * @param level
    *           the level to set
    */
   public void setLevel(int level) {
      this.level = level;
   }

   /**
    * @return the level
    */
   public int getLevel() {
      return level;
   }

   /**
    * @param userTime
    *           the userTime to set
    */
   public void setUserTime(int userTime) {
      this.userTime = userTime;
   }

   /**
    * @return whether the player's own solution is saved
    */
   public boolean hasSolution() {
      return userMoves.length() > 0;
   }

   /**
    * @return the minShow
    */
   public boolean isMinShow() {
      return minShow;
   }
}
