/*
 * The solver behind net.teltatro.klotski.jni.BoardJNI.SolveTheBoard.
 *
 * The board is 4 cells across (row 0-3) and 5 down (col 0-4); cell index = col * 4 + row.
 * Shapes as in Piece: 1 one cell, 2 two cells stacked (col, col+1), 3 two cells side by side
 * (row, row+1), 4 the 2x2 block, solved at row 1, col 3.
 * A breadth-first search counts one step per piece moved any number of cells in a row, as
 * GameBoard.countSteps does. Pieces of the same shape are interchangeable in a state.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CELLS 20
#define COVERED 5
#define GOAL 13 /* row 1, col 3 */

typedef struct {
	uint64_t key;
	int parent;
	signed char from, to; /* top-left cell of the moved piece before and after the step */
} Node;

static int fits(const char *grid, int shape, int cell) {
	int r = cell % 4, c = cell / 4;
	if (cell < 0 || cell >= CELLS) return 0;
	if ((shape == 3 || shape == 4) && r > 2) return 0;
	if ((shape == 2 || shape == 4) && c > 3) return 0;
	if (grid[cell]) return 0;
	if ((shape == 3 || shape == 4) && grid[cell + 1]) return 0;
	if ((shape == 2 || shape == 4) && grid[cell + 4]) return 0;
	if (shape == 4 && grid[cell + 5]) return 0;
	return 1;
}

static void place(char *grid, int shape, int cell, int on) {
	grid[cell] = on ? shape : 0;
	if (shape == 3 || shape == 4) grid[cell + 1] = on ? COVERED : 0;
	if (shape == 2 || shape == 4) grid[cell + 4] = on ? COVERED : 0;
	if (shape == 4) grid[cell + 5] = on ? COVERED : 0;
}

static uint64_t encode(const char *grid) {
	uint64_t key = 0;
	for (int i = 0; i < CELLS; i++) key = key << 3 | (uint64_t) grid[i];
	return key;
}

static void decode(uint64_t key, char *grid) {
	for (int i = CELLS - 1; i >= 0; i--, key >>= 3) grid[i] = (char) (key & 7);
}

/* Cells that a piece of this shape, lifted off the grid, can reach from start one cell at a
 * time; prev[cell] holds the cell it came from (-1 at start, -2 where unreached). */
static int reach(const char *grid, int shape, int start, int *order, int *prev) {
	static const int delta[4] = { -1, 1, -4, 4 };
	int n = 0;
	for (int i = 0; i < CELLS; i++) prev[i] = -2;
	prev[start] = -1;
	order[n++] = start;
	for (int k = 0; k < n; k++) {
		for (int d = 0; d < 4; d++) {
			int next = order[k] + delta[d];
			if ((d < 2 && next / 4 != order[k] / 4) || next < 0 || next >= CELLS) continue;
			if (prev[next] == -2 && fits(grid, shape, next)) {
				prev[next] = order[k];
				order[n++] = next;
			}
		}
	}
	return n;
}

typedef struct {
	uint64_t *keys;
	int *index;
	size_t mask;
} Table;

static int *slot(Table *t, uint64_t key) {
	size_t h = (size_t) ((key * 0x9E3779B97F4A7C15ULL) >> 20) & t->mask;
	while (t->index[h] >= 0 && t->keys[h] != key) h = (h + 1) & t->mask;
	t->keys[h] = key;
	return &t->index[h];
}

/* Appends pieceId,direction,distance triples for the unit path from -> to of the piece at from. */
static int emitPath(const char *grid, int shape, int from, int to, int id, int *out, int n) {
	int order[CELLS], prev[CELLS], path[CELLS], len = 0;
	reach(grid, shape, from, order, prev);
	for (int cell = to; cell != from; cell = prev[cell]) path[len++] = cell;
	path[len++] = from;
	int last = -1;
	for (int i = len - 1; i > 0; i--) {
		int diff = path[i - 1] - path[i];
		int dir = diff == -1 ? 1 : diff == 1 ? 2 : diff == -4 ? 3 : 4;
		if (dir == last) {
			out[n - 1]++;
		} else {
			out[n++] = id;
			out[n++] = dir;
			out[n++] = 1;
			last = dir;
		}
	}
	return n;
}

static int solve(const int *input, int count, int **result) {
	char grid[CELLS] = { 0 };
	int pieceCell[CELLS], pieceShape[CELLS];
	*result = NULL;
	for (int i = 0; i < count && i < CELLS; i++) {
		pieceShape[i] = input[i * 3];
		pieceCell[i] = input[i * 3 + 2] * 4 + input[i * 3 + 1];
		if (!fits(grid, pieceShape[i], pieceCell[i])) return 0;
		place(grid, pieceShape[i], pieceCell[i], 1);
	}
	if (count > CELLS || grid[GOAL] == 4) return 0;

	size_t capacity = 1 << 16, size = 0;
	Node *nodes = malloc(capacity * sizeof(Node));
	Table table = { NULL, NULL, (1 << 22) - 1 };
	table.keys = malloc((table.mask + 1) * sizeof(uint64_t));
	table.index = malloc((table.mask + 1) * sizeof(int));
	memset(table.index, -1, (table.mask + 1) * sizeof(int));
	nodes[size++] = (Node) { encode(grid), -1, -1, -1 };
	*slot(&table, nodes[0].key) = 0;

	int found = -1;
	for (size_t head = 0; head < size && found < 0; head++) {
		char state[CELLS];
		int order[CELLS], prev[CELLS];
		decode(nodes[head].key, state);
		for (int cell = 0; cell < CELLS && found < 0; cell++) {
			int shape = state[cell];
			if (shape < 1 || shape > 4) continue;
			place(state, shape, cell, 0);
			int n = reach(state, shape, cell, order, prev);
			for (int k = 1; k < n && found < 0; k++) {
				place(state, shape, order[k], 1);
				uint64_t key = encode(state);
				place(state, shape, order[k], 0);
				int *at = slot(&table, key);
				if (*at >= 0) continue;
				if (size == capacity) nodes = realloc(nodes, (capacity *= 2) * sizeof(Node));
				*at = (int) size;
				nodes[size] = (Node) { key, (int) head, (signed char) cell, (signed char) order[k] };
				if (shape == 4 && order[k] == GOAL) found = (int) size;
				size++;
			}
			place(state, shape, cell, 1);
		}
	}

	int total = 0;
	if (found >= 0) {
		int steps = 0;
		for (int i = found; nodes[i].parent >= 0; i = nodes[i].parent) steps++;
		int *chain = malloc(steps * sizeof(int));
		for (int i = found, k = steps; nodes[i].parent >= 0; i = nodes[i].parent) chain[--k] = i;
		*result = malloc(steps * CELLS * 3 * sizeof(int));
		for (int k = 0; k < steps; k++) {
			Node *step = &nodes[chain[k]];
			int id = 0;
			while (pieceCell[id] != step->from) id++;
			place(grid, pieceShape[id], step->from, 0);
			total = emitPath(grid, pieceShape[id], step->from, step->to, id, *result, total);
			place(grid, pieceShape[id], step->to, 1);
			pieceCell[id] = step->to;
		}
		free(chain);
	}
	free(nodes);
	free(table.keys);
	free(table.index);
	return total;
}

JNIEXPORT jintArray JNICALL Java_net_teltatro_klotski_jni_BoardJNI_SolveTheBoard(
		JNIEnv *env, jobject self, jintArray layout) {
	jsize length = (*env)->GetArrayLength(env, layout);
	jint *input = (*env)->GetIntArrayElements(env, layout, NULL);
	int *moves;
	int total = solve((const int *) input, length / 3, &moves);
	(*env)->ReleaseIntArrayElements(env, layout, input, JNI_ABORT);
	jintArray answer = (*env)->NewIntArray(env, total);
	if (total > 0) (*env)->SetIntArrayRegion(env, answer, 0, total, (const jint *) moves);
	free(moves);
	return answer;
}
